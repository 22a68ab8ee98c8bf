/*
 * Renders the current snackbar of a caller-owned SnackbarHostState as a rounded dark card with
 * white body text, anchored at the top or bottom centre of a full-size Box; when no snackbar is
 * current, nothing is drawn.
 */
package com.cyvilio.native_tanktaler_android.core.common.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.cyvilio.ui_library.compose.theme.RydTheme

@Suppress("FunctionNaming")
@Composable
fun RydSnackBar(
    snackState: SnackbarHostState,
    position: RydSnackBarPosition = RydSnackBarPosition.Bottom,
) {
    // The Box fills the screen so that align can push the host against an edge.
    Box(modifier = Modifier.fillMaxSize()) {
        // The when is exhaustive over both sealed positions, so a new position needs a branch
        // here.
        val alignment = when (position) {
            RydSnackBarPosition.Bottom -> Modifier.align(Alignment.BottomCenter)
            RydSnackBarPosition.Top -> Modifier.align(Alignment.TopCenter)
        }
        // Outer padding is twice the theme spacing, while the card's corner radius uses one
        // spacing unit.
        SnackbarHost(
            hostState = snackState,
            modifier = alignment.padding(RydTheme.dimensions.spacing * 2),
        ) { snackbarData ->
            snackState.currentSnackbarData?.let { data ->
                Snackbar(
                    shape = RoundedCornerShape(RydTheme.dimensions.spacing),
                    backgroundColor = Color(0xFF2A2221),
                ) {
                    Text(
                        text = data.message,
                        modifier = Modifier.fillMaxWidth(fraction = 1f),
                        color = RydTheme.colors.white,
                        style = RydTheme.typography.body1,
                    )
                }
            }
        }
    }
}
