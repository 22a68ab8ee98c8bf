/*
 * Side length of the square action slots in the top bar.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.ui.unit.dp

object RydTopNavigationDefaults {
    val height = 42.dp
}
