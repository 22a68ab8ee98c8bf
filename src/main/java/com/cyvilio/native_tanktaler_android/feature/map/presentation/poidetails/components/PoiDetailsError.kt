/*
 * Shows a full-screen notice for when point-of-interest details cannot be loaded, with a title and
 * a one-line description, both taken from the no-internet string resources. The box fills the
 * available space and is padded by the theme spacing. The column is centred inside the box, and
 * each text centres itself horizontally within that column. Nothing is passed in, so the screen
 * always looks the same.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun PoiDetailsErrorContent() {
    // The box is the only parent that can centre the column in both directions, because the column
    // itself only wraps its content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(RydTheme.dimensions.spacing)
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The column's Start alignment is overridden per child here, so both texts stay
            // centred.
            Text(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = stringResource(id = R.string.error_no_internet_title),
                textAlign = TextAlign.Center,
                style = RydTheme.typography.title,
                color = RydTheme.colors.textPrimary,
            )

            // The gap is twice the theme spacing, matching the gaps used elsewhere on the details
            // screen.
            Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 2))

            // The description is capped at one line, so longer translated text does not grow the
            // layout vertically.
            Text(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = stringResource(id = R.string.error_no_internet_desc),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = RydTheme.typography.body1,
                color = RydTheme.colors.textPrimary,
            )
        }
    }
}
