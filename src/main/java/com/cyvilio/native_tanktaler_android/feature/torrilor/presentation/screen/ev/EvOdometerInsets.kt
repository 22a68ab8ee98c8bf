/*
 * Supplies window insets that are zero on all four sides.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

@Composable
fun EvOdometerInsets(): WindowInsets {
    val zero = 0.dp
    return WindowInsets(zero, zero, zero, zero)
}
