/*
 * Holds the single primary icon color as one immutable Compose Color value.
 */
package com.cyvilio.ui_library.compose.theme.colors.token.categories

import androidx.compose.ui.graphics.Color

data class Icons(
    val primary: Color
)
