/*
 * Draws a thin black strip that tells the user a timed map mode is on, reading its state from
 * LiveData. For either of the two active states it lays out a row with a title, an "active"
 * caption and the state's end time pushed to the far edge. Any other state, including the null
 * seen before the LiveData has emitted, draws nothing. Both branches share one background
 * modifier, so the strip keeps the same size and color in either mode.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.map.data.model.InfoBarUIState
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun InfoBar(infoUILiveData: LiveData<InfoBarUIState>) {
    // observeAsState starts as null until the LiveData holds a value, and it recomposes InfoBar on
    // each change; the null case falls into the else branch below.
    val infoState = infoUILiveData.observeAsState()

    // The strip is three spacing units tall, for example 24.dp when spacing is 8.dp, and spans the
    // full width on black so the white text stays readable.
    val backGroundModifier = Modifier
        .height(RydTheme.dimensions.spacing * 3)
        .fillMaxWidth()
        .background(Color.Black)
    // Binding the state to value lets Kotlin smart-cast it in each branch, which is how endTime is
    // read without an explicit cast.
    when (val value = infoState.value) {
        is InfoBarUIState.ActiveFollowMe -> {
            Row(
                modifier = backGroundModifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Each text centers itself vertically, since the Row's Top alignment would
                // otherwise pin it to the strip's upper edge.
                Text(
                    modifier =
                    Modifier
                        .padding(start = RydTheme.dimensions.spacing * 2)
                        .align(Alignment.CenterVertically),
                    text = stringResource(R.string.FOLLOW_ME_title),
                    style = RydTheme.typography.body2,
                    color = Color.White
                )

                Text(
                    modifier =
                    Modifier
                        .padding(start = 4.dp)
                        .align(Alignment.CenterVertically),
                    text = stringResource(R.string.GENERAL_info_active),
                    style = RydTheme.typography.caption,
                    color = Color.White
                )
                // Unweighted Row children are measured in order, so fillMaxWidth here takes only
                // the width the two texts left over, and TextAlign.End pushes the end time against
                // the end padding.
                Text(
                    modifier =
                    Modifier
                        .padding(
                            start = RydTheme.dimensions.spacing / 2,
                            end = RydTheme.dimensions.spacing * 2
                        )
                        .fillMaxWidth()
                        .align(Alignment.CenterVertically),
                    text = value.endTime.toString(),
                    style = RydTheme.typography.caption,
                    color = Color.White,
                    textAlign = TextAlign.End
                )
            }
        }
        is InfoBarUIState.ActiveIncognito -> {
            // This row has the same layout as the follow-me row and only the title string differs,
            // so a layout change has to be made in both branches.
            Row(
                modifier = backGroundModifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    modifier =
                    Modifier
                        .padding(start = RydTheme.dimensions.spacing * 2)
                        .align(Alignment.CenterVertically),
                    text = stringResource(R.string.INCOGNITO_title),
                    style = RydTheme.typography.body2,
                    color = Color.White
                )

                Text(
                    modifier =
                    Modifier
                        .padding(start = 4.dp)
                        .align(Alignment.CenterVertically),
                    text = stringResource(R.string.GENERAL_info_active),
                    style = RydTheme.typography.caption,
                    color = Color.White
                )
                Text(
                    modifier =
                    Modifier
                        .padding(
                            start = RydTheme.dimensions.spacing / 2,
                            end = RydTheme.dimensions.spacing * 2
                        )
                        .fillMaxWidth()
                        .align(Alignment.CenterVertically),
                    text = value.endTime.toString(),
                    style = RydTheme.typography.caption,
                    color = Color.White,
                    textAlign = TextAlign.End
                )
            }
        }
        else -> {}
    }
}
