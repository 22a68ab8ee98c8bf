/*
 * Shows a card saying no nearby stations were found, with a caption pointing to the list view. An
 * outer Column only adds top spacing; an inner Column draws the dark rounded background and stacks
 * two white texts from the top-left.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun NoStationsFound() {
    Column(
        modifier = Modifier.padding(top = RydTheme.dimensions.spacing * 2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Clipping comes before background, so the RectangleShape fill is cut to corners with a
        // radius of one spacing unit; swapping the order would paint square corners.
        Column(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        RydTheme.dimensions.spacing,
                    )
                )
                .background(Color(0xFF464646), shape = RectangleShape)
                .fillMaxSize(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title gets top padding and the caption below gets bottom padding, so together
            // they leave one spacing unit above and below the text block and two at each side.
            Text(
                text = stringResource(id = R.string.label_noNearbyGasStation),
                modifier = Modifier.padding(
                    start = RydTheme.dimensions.spacing * 2,
                    end = RydTheme.dimensions.spacing * 2,
                    top = RydTheme.dimensions.spacing * 1
                ),
                color = Color.White,
                style = RydTheme.typography.body1
            )
            // Both texts come from string resources, so the wording follows the device locale.
            Text(
                text = stringResource(id = R.string.label_seeGasStationsInTheListView),
                modifier = Modifier.padding(
                    start = RydTheme.dimensions.spacing * 2,
                    end = RydTheme.dimensions.spacing * 2,
                    bottom = RydTheme.dimensions.spacing * 1
                ),
                color = Color.White,
                style = RydTheme.typography.caption
            )
        }
    }
}
