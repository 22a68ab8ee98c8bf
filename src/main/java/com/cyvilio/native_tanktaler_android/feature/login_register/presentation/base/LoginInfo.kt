/*
 * Shows a single headline-styled text in the theme's primary text color, spread across the full
 * available width.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Composable function to display login/register information.
 * @param text: Text to display.
 */
@Composable
fun LoginInfo(
    text: String
) {
    // The column is vertically centered within the full-width row.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1F makes the column take all of the row's remaining width, which gives the text a
        // bounded width to wrap within.
        Column(
            modifier = Modifier
                .weight(1F),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Because maxLines is not set, long text wraps; the ellipsis appears only when the
            // available height cuts the text off.
            Text(
                text = text,
                color = RydTheme.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                style = RydTheme.typography.headline
            )
        }
    }
}
