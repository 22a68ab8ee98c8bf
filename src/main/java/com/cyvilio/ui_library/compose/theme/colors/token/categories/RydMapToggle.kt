/*
 * Groups seven map toggle colors: background, outline, icons, fuel, ev, wash and a disabled wash
 * color.
 */
package com.cyvilio.ui_library.compose.theme.colors.token.categories

import androidx.compose.ui.graphics.Color

data class RydMapToggle(
    val background: Color,
    val outline: Color,
    val icons: Color,
    val fuel: Color,
    val ev: Color,
    val wash: Color,
    val washDisabled: Color,
)
