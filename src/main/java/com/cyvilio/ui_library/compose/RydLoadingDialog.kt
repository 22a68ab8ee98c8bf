/*
 * Shows a blocking modal with a spinner in the theme's primary color, centered in a 100 dp box.
 * Back press and outside taps are both disabled, so neither one triggers onDismiss, and the dialog
 * stays until the caller stops composing it.
 */
package com.cyvilio.ui_library.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun RydLoadingDialog(onDismiss: () -> Unit) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {

        Box(
            modifier = Modifier.size(100.dp),
            contentAlignment = Alignment.Center
        ) {
            val color = RydTheme.colors.primary
            CircularProgressIndicator(modifier = Modifier, color = color)
        }
    }
}
