/*
 * Lays out one horizontally centred, full-width row with a drawable icon, a single-line brand
 * name, and a single-line caption, all aligned to their bottom edges.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
public fun StationInfo(
    modifier: Modifier = Modifier,
    @DrawableRes stationIndex: Int,
    brandName: String,
    stationInfo: String,
) {
    // fillMaxWidth comes before the caller's modifier, so the row always spans the available width
    // and the caller's modifiers, such as padding, apply inside that span.
    Row(
        modifier = Modifier.fillMaxWidth().then(modifier),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Bottom,
    ) {
        // stationIndex is used directly as a drawable resource id, and the unspecified tint keeps
        // the image's original colours.
        Icon(
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified,
            painter = painterResource(id = stationIndex),
            contentDescription = null,
        )
        // The spacing on both sides separates the brand name from the icon and from the caption;
        // an overlong name is cut with an ellipsis.
        Text(
            style = RydTheme.typography.subHead,
            color = RydTheme.colors.textPrimary,
            modifier = Modifier.padding(
                start = RydTheme.dimensions.spacing,
                end = RydTheme.dimensions.spacing,
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            text = brandName,
        )
        // The 2 dp bottom padding raises the smaller caption off the shared bottom edge that the
        // row's Bottom alignment uses.
        Text(
            style = RydTheme.typography.caption,
            color = RydTheme.colors.textPrimary,
            modifier = Modifier.padding(bottom = 2.dp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            text = stationInfo,
        )
    }
}
