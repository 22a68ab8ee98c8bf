/*
 * Holds a reusable snackbar composable for the TorriLor activity screen. It is stored as one
 * lambda value inside nested objects, so every use shares the same instance.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.cyvilio.ui_library.compose.theme.RydTheme

@Suppress("ktlint")
object ComposableSingletons {

    // Snackbar content used by the screen in "TorriLorActivity.kt".
    object TorriLorActivityKt {
        /**
         * The corner radius comes from the theme, but the container colour is a fixed literal and
         * does not follow theme colours.
         */
        val snackbarContent: @Composable (SnackbarData) -> Unit = { snackBarData ->
            Snackbar(
                shape = RoundedCornerShape(RydTheme.dimensions.cornerRadius),
                containerColor = Color(0xFF2E2E2E)
            ) {
                // Only the message is shown, so any action label in the SnackbarData is not
                // rendered.
                Text(
                    text = snackBarData.visuals.message,
                    modifier = Modifier.fillMaxWidth(1f),
                    color = RydTheme.colors.textPrimary,
                    style = RydTheme.typography.body1
                )
            }
        }
    }
}
