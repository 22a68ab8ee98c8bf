package com.cyvilio.ui_library.v3.compose

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Sizes of the chips: a rounded 1 dp outline, a 16 dp leading icon and a 20 dp radio ring whose
 * dot grows to 10 dp when selected.
 */
@Immutable
object RydChipDefaults {
    val cornerRadius: Dp = 16.dp
    val borderWidth: Dp = 1.dp
    val iconSize: Dp = 16.dp
    val dotSize: Dp = 10.dp
    val radioButtonSize: Dp = 20.dp
}
