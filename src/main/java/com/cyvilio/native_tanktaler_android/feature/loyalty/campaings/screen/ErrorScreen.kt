/*
 * Displays a message string as centred body text; the campaign screen uses it for both the empty
 * and the failed states.
 */
package com.cyvilio.native_tanktaler_android.feature.loyalty.campaings.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.times

import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun ErrorScreen(error: String) {
    // Horizontal padding is 2 × spacing and vertical padding is 4 × spacing, keeping the message
    // away from the screen edges and the gap above it.
    Text(
        text = error,
        modifier = Modifier.padding(horizontal = 2 * RydTheme.dimensions.spacing, vertical = 4 * RydTheme.dimensions.spacing),
        color = Color.e_3,
        textAlign = TextAlign.Center,
        style = RydTheme.typography.body1
    )
}
