/*
 * Shows an emergency-call floating action button over the map only when the given car reports an
 * xCall feature, and emits nothing otherwise. A tap is passed straight to the caller's callback.
 * When the eCall state is INACTIVE or ACTIVE, a small round dot in a theme color is drawn over the
 * icon's top-end corner.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureXCall
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun XCallFab(
    thing: CarThing?,
    onXCallClick: () -> Unit,
) {
    // A null thing or a null aspect counts as unavailable, so the whole button is left out of the
    // composition.
    val isXCallAvailable = thing?.xCallAspect()?.hasAnyXCallFeature ?: false

    val eCallState = thing?.xCallAspect()?.eCallState

    // INACTIVE maps to the disabled text color and ACTIVE to the positive color; a null
    // eCallState, for example when thing is null, also falls to the else branch and draws no dot.
    val eCallStateBgColor = when (eCallState) {
        CarThingFeatureXCall.XCallState.INACTIVE -> RydTheme.colors.textDisabled
        CarThingFeatureXCall.XCallState.ACTIVE -> RydTheme.colors.positive
        else -> null // other states show no indicator
    }

    if (isXCallAvailable) {
        // The full-width box is padded two spacing units at start and end and four at the bottom,
        // so CenterStart places the button near the left edge, raised off the bottom.
        Box(
            modifier = Modifier
                .fillMaxWidth(fraction = 1f)
                .padding(
                    start = RydTheme.dimensions.spacing * 2,
                    end = RydTheme.dimensions.spacing * 2,
                    bottom = RydTheme.dimensions.spacing * 4,
                ),
        ) {
            FloatingActionButton(
                modifier = Modifier.align(Alignment.CenterStart),
                onClick = { onXCallClick() },
                backgroundColor = Color.White,
            ) {
                // This inner Box lets the dot be aligned TopEnd on top of the icon instead of
                // being laid out next to it.
                Box {
                    Image(
                        painter = painterResource(id = R.drawable.ic_sos_call_24_24),
                        contentDescription = "",
                        colorFilter = ColorFilter.tint(color = RydTheme.colors.iconTint),
                    )

                    if (eCallStateBgColor != null) {
                        // Rounding to 50 percent turns the one-spacing-unit square into a circle;
                        // the clip comes before the background, so the fill is drawn round.
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .clip(RoundedCornerShape(percent = 50))
                                .size(size = RydTheme.dimensions.spacing)
                                .background(color = eCallStateBgColor),
                        )
                    }
                }
            }
        }
    }
}
