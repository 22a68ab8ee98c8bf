/*
 * Draws a clickable, rounded, filled button with a map-marker icon above a one-line distance
 * label. The label's rendered pixel width is kept in remembered state and fed back as its minimum
 * width, so the label measures itself, recomposes with the real distance, and then never shrinks
 * below any width it has already reached.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.DistanceEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.formattedDistanceString
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
public fun StationDistanceButton(
    modifier: Modifier,
    distanceEntity: DistanceEntity,
    onClick: () -> Unit,
) {
    // Width of the label in pixels; 0 means it has not been measured yet, which selects the
    // placeholder text below.
    val calloutWidth = remember { mutableIntStateOf(0) }
    // Converts the stored pixels to dp with the current screen density; for example, 126 px at
    // density 3 becomes 42 dp.
    val calloutWidthDp = with(LocalDensity.current) {
        calloutWidth.intValue.toDp()
    }
    // The modifier order matters: clipping before clickable keeps the ripple inside the rounded
    // corners, the background is painted inside that clip, and padding comes last so it sits
    // inside the coloured area.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .clip(RoundedCornerShape(RydTheme.dimensions.grid.medium))
            .clickable(onClick = onClick)
            .background(
                color = RydTheme.colorTokens.buttonsFilled.primary,
                RectangleShape
            )
            .padding(RydTheme.dimensions.grid.medium)
    ) {
        // Color.Unspecified leaves the drawable's own colours untouched, and the null description
        // makes accessibility services skip the icon.
        Icon(
            painterResource(R.drawable.ic_map_marker_map_ryd_pay),
            modifier = Modifier.size(RydTheme.dimensions.grid.large),
            contentDescription = null,
            tint = Color.Unspecified
        )
        Spacer(modifier = Modifier.size(RydTheme.dimensions.grid.small))
        // A placeholder is shown until the text has been measured; the measured width then serves as its minimum width.
        Text(
            if (calloutWidth.intValue > 0)
                distanceEntity.formattedDistanceString(LocalContext.current.resources) else "M MM",
            textAlign = TextAlign.Center,
            color = RydTheme.colorTokens.buttonsFilled.primaryText,
            maxLines = 1,
            style = RydTheme.typography.caption,
            modifier = Modifier
                .defaultMinSize(minWidth = calloutWidthDp)
                .onGloballyPositioned {
                    // This runs after every layout pass. Because the minimum width is already
                    // applied, the measured width is at least the previous value, so it only grows
                    // or stays the same; a narrower distance keeps the wider size.
                    calloutWidth.intValue = it.size.width
                }
        )
    }
}
