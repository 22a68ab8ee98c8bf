/*
 * Shows a station's identity: an icon beside its name, with the address in the smaller subhead
 * style below. Both texts stay on one line and end in an ellipsis when they are too long, so long
 * values never make the header taller. The outer Box keeps a 55dp minimum height and centres the
 * column vertically at its start edge.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun StationHeader(
    modifier: Modifier,
    @DrawableRes iconRes: Int,
    stationName: String,
    stationAddress: String
) {
    Box(
        modifier = modifier
            .defaultMinSize(minHeight = 55.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.Top
            ) {
                // With no content description, accessibility services treat the icon as
                // decorative. Because the row aligns to the top, the icon lines up with the top of
                // the name text.
                Image(
                    painterResource(id = iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
                Spacer(Modifier.width(RydTheme.dimensions.grid.small))
                Text(
                    text = stationName,
                    color = RydTheme.colorTokens.text.default,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = RydTheme.typography.headline
                )
            }
            Spacer(Modifier.width(RydTheme.dimensions.grid.small))
            // The address uses the secondary text colour token. It sits outside the icon row, so
            // it starts at the icon's left edge and not under the name.
            Text(
                text = stationAddress,
                color = RydTheme.colorTokens.text.default3,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = RydTheme.typography.subHead
            )
        }
    }
}
