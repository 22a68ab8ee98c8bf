/*
 * Shows caller-supplied note text as a caption in the theme's primary text color; the caller's
 * modifier handles placement, and nothing here holds state or reacts to clicks.
 */
package com.cyvilio.native_tanktaler_android.feature.wash.package_selection.presentation.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun PackagesNote(
    modifier: Modifier = Modifier,
    noteText: String,
) {
    Text(
        modifier = modifier,
        text = noteText,
        color = RydTheme.colors.textPrimary,
        style = RydTheme.typography.caption
    )
}
