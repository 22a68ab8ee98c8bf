/*
 * Circular floating action button with a plus icon, built on a clickable Material 3 Surface. Its
 * colors default to the theme's fab tokens. The enabled flag picks the normal or the disabled
 * container, icon and stroke color, and it is also passed to Surface, which ignores clicks when
 * disabled. Size, border width and icon inset come from RydFabDefaults.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.cyvilio.ui_library.R
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * The default colors are read from RydTheme at the call site during composition, so a theme change
 * produces a new default.
 */
@Composable
public fun RydFab(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: RydFabColors = RydFabColors(
        containerColor = RydTheme.colorTokens.fab.primary,
        iconColor = RydTheme.colorTokens.fab.primaryIcon,
        strokeColor = RydTheme.colorTokens.fab.primaryStroke,
        disabledContainerColor = RydTheme.colorTokens.fab.primaryDisabled,
        disabledStrokeColor = RydTheme.colorTokens.fab.primaryStrokeDisabled,
        disabledIconColor = RydTheme.colorTokens.fab.primaryIconDisabled,
    ),
) {
    val iconDrawable = painterResource(R.drawable.ui_library_ic_plus)
    Surface(
        onClick = onClick,
        modifier = modifier
            .padding(start = RydTheme.dimensions.grid.small, top = RydTheme.dimensions.grid.small)
            .size(RydFabDefaults.fabSize),
        enabled = enabled,
        shape = CircleShape,
        color = if (enabled) colors.containerColor else colors.disabledContainerColor,
        contentColor = if (enabled) colors.iconColor else colors.disabledIconColor,
        border = BorderStroke(
            width = RydFabDefaults.strokeWidth,
            color = if (enabled) colors.strokeColor else colors.disabledStrokeColor,
        )
    ) {
        // A 12dp inset on every side leaves a 16dp area for the glyph inside the 40dp circle; with
        // a null contentDescription, accessibility services do not announce the icon.
        Icon(
            modifier = Modifier.padding(RydFabDefaults.iconPadding),
            painter = iconDrawable,
            contentDescription = null,
        )
    }
}
