/*
 * Draws a full-screen dimmed layer with a centered indeterminate Material circular spinner and,
 * while visible is true, consumes every tap so the content beneath cannot be clicked. The spinner
 * is a classic Android View hosted through AndroidView and built by a remembered factory from the
 * color and stroke width. The caller's modifier only affects the 48dp spinner, not the backdrop.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.google.android.material.progressindicator.CircularProgressIndicator
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun PayFlowLoadingOverlay(
    modifier: Modifier = Modifier,
    textColor: Color = RydTheme.colors.loadingView,
    backgroundColor: Color = Color.Black.copy(alpha = 0.5f),
    visible: Boolean = true,
) {
    val density = LocalDensity.current
    // The View API takes pixels, so the 4dp stroke is converted with the current density; at
    // density 2.0 this gives 8f, which toInt below turns into 8.
    val stroke = with(density) { 4.dp.toPx() }
    // Keyed on color and stroke, so a new factory lambda is built only when one of them changes.
    val progressFactory = remember(textColor, stroke) {
        { context: Context ->
            CircularProgressIndicator(context).apply {
                isIndeterminate = true
                setIndicatorColor(textColor.toArgb())
                trackThickness = stroke.toInt()
            }
        }
    }
    // Remembered so the same interaction source survives recomposition; with indication set to
    // null, taps on the backdrop show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // While visible, swallow touches so nothing underneath the overlay can be clicked
    val clickableModifier = if (visible) {
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = {},
        )
    } else {
        Modifier
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .then(clickableModifier),
        contentAlignment = Alignment.Center,
    ) {
        // The caller's modifier is applied here, so extra sizing or padding affects only the
        // spinner inside the centered Box.
        AndroidView(
            factory = progressFactory,
            modifier = modifier.size(48.dp),
        )
    }
}
