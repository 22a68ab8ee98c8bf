/*
 * Stacks a 1dp divider and caller content in one Box, with the divider drawn first so the content
 * paints over it where they overlap.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.component

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun BoxWithDivider(
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.BottomCenter,
    content: @Composable () -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The divider's own align overrides the Box's TopStart, so it defaults to bottom center
        // while the content stays at top start.
        Divider(
            modifier = Modifier
                .align(alignment),
            thickness = 1.dp,
            color = RydTheme.colorTokens.text.highlightMain
        )
        content.invoke()
    }
}
