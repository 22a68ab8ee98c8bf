/*
 * Groups six Compose colors for the primary Fab variant: fill, stroke and icon colors, each with a
 * disabled counterpart.
 */
package com.cyvilio.ui_library.compose.theme.colors.token.categories

import androidx.compose.ui.graphics.Color

data class RydFab(
    val primary: Color,
    val primaryStroke: Color,
    val primaryIcon: Color,
    val primaryDisabled: Color,
    val primaryStrokeDisabled: Color,
    val primaryIconDisabled: Color,
)
