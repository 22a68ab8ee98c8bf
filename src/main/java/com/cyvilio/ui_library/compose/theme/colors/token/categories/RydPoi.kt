/*
 * Holds the Poi text color and EV background and stroke colors, with unavailable and offline
 * background variants.
 */
package com.cyvilio.ui_library.compose.theme.colors.token.categories

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class RydPoi(
    val text: Color,
    val evBackground: Color,
    val evStroke: Color,
    val evBackgroundUnavailable: Color,
    val evBackgroundOffline: Color
)
