/*
 * Holds the three colors that RydScrollBar hands on to AppScrollBars.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.ui.graphics.Color

data class RydScrollBarColor(val trackColor: Color,
                             val activeColor: Color,
                             val inActiveColor: Color,
)
