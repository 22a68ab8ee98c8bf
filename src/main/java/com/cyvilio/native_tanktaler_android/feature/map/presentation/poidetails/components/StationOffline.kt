/*
 * Shows a "station deactivated" badge with an explanatory caption, followed by the shared details
 * separator, but only while the entity's offline flag is set. When the flag is false, the
 * composable emits nothing, so callers can always include it without checking the flag themselves.
 * The outer column stacks the padded text block above the separator. Horizontal padding applies
 * only to the text block, not to the separator.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsEntity
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun StationOfflineNotice(poiDetailsUIEntity: PoiDetailsEntity) {
    // When the flag is false, no layout node is created, so it takes up no space and adds no
    // separator.
    if (poiDetailsUIEntity.showOfflineNotification) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The horizontal padding of twice the theme spacing is kept inside this column, so the
            // separator below is laid out without it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = RydTheme.dimensions.spacing * 2),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The background comes before the padding in the modifier chain, so the rounded
                // badge colour also covers the 6 dp side padding around the label.
                Text(
                    modifier = Modifier
                        .background(
                            color = RydTheme.colors.badgeBackground,
                            shape = RoundedCornerShape(6.dp)
                        )
                        .padding(start = 6.dp, end = 6.dp),
                    text = stringResource(id = R.string.poi_details_station_deactivated_label),
                    textAlign = TextAlign.Center,
                    style = RydTheme.typography.body1,
                    color = RydTheme.colors.textPrimary,
                )

                // The top padding of one theme spacing separates the caption from the badge.
                Text(
                    modifier = Modifier.padding(top = RydTheme.dimensions.spacing),
                    text = stringResource(id = R.string.poi_details_station_deactivated_description),
                    style = RydTheme.typography.caption,
                    color = RydTheme.colors.textPrimary,
                )
            }

            // The separator belongs to the notice, so it appears and disappears together with it.
            PoiDetailsComponentSeparator()
        }
    }
}
