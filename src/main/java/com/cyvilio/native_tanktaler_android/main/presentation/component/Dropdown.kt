/*
 * Wraps the Material 3 dropdown menu and menu item so that both paint a rectangular background in
 * the theme's secondary color. The menu is sized to 80% of the available width and 60% of the
 * height. Its rounded corners come from overriding the theme's extraSmall shape, for this subtree
 * only. Callers put DropdownMenuItem calls inside the content lambda of DropdownMenu.
 */
package com.cyvilio.native_tanktaler_android.main.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape

import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * The caller owns the expanded flag, and the menu shows only while it is true, so onDismissRequest
 * should set it back to false.
 */
@Composable
fun DropdownMenu(
    expanded: Boolean,
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // The menu container takes the extraSmall shape, so only that one is rounded here
    MaterialTheme(
        shapes = MaterialTheme.shapes.copy(extraSmall = RoundedCornerShape(16)),
        content = {
            androidx.compose.material3.DropdownMenu(
                expanded = expanded,
                onDismissRequest = onDismissRequest,
                modifier = modifier.fillMaxWidth(0.8f).fillMaxHeight(0.6f).background(RydTheme.colors.secondary, RectangleShape),
                content = content
            )
        }
    )
}

@Composable
fun DropdownMenuItem(
    modifier: Modifier,
    content: @Composable () -> Unit,
    onClick: () -> Unit
) {
    // Unlike the menu, this modifier has no default, so every caller must pass one; the whole
    // content composable goes into the item's text slot.
    androidx.compose.material3.DropdownMenuItem(
        text = content,
        onClick = onClick,
        modifier = modifier.background(RydTheme.colors.secondary, RectangleShape)
    )
}
