/*
 * Modifier extension that draws the shadow described by a RydElevation token and can clip the
 * content to the given shape. It uses composed so it can call remember. On every composition it
 * checks the token, then caches an ElevationShadowDrawer keyed on inner, elevation and shape and
 * calls it from onDrawWithContent.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.unit.dp
import com.cyvilio.ui_library.compose.theme.elevation.token.RydElevation
import app.ui.draw.ElevationShadowDrawer

public fun Modifier.elevation(
    elevation: RydElevation,
    shape: RoundedCornerShape,
    clip: Boolean = true,
    inner: Boolean = false,
): Modifier {
    return this.then(Modifier.composed {
        // Each require throws IllegalArgumentException during composition if the token has an
        // unspecified color, a NaN offset or radius, or a negative blur.
        require(elevation.color.isSpecified) { "color must be specified." }
        require(!elevation.blurRadius.value.isNaN()) { "blurRadius must be specified." }
        require(!elevation.spreadRadius.value.isNaN()) { "spreadRadius must be specified." }
        require(elevation.blurRadius >= 0.dp) { "blurRadius can't be negative." }
        require(!elevation.dX.value.isNaN()) { "dX must be specified." }
        require(!elevation.dY.value.isNaN()) { "dY must be specified." }

        // The drawer is rebuilt only when one of these three keys changes, and inner is passed on
        // as clipContent.
        val drawer = remember(inner, elevation, shape) {
            ElevationShadowDrawer(clipContent = inner, elevation = elevation, shape = shape, variant = 0)
        }
        // The clip is chained after the draw modifier, so the shadow is not clipped, while later
        // modifiers and the content are clipped to the shape.
        this
            .drawWithCache { onDrawWithContent { drawer(this) } }
            .then(if (clip) this.clip(shape) else Modifier)
    })
}
