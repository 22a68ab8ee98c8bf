/*
 * Shows one full-width caption from the placeholder string resource, centered in the secondary
 * text colour.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun PaymentMethodEmptyItem() {
    // fillMaxWidth lets TextAlign.Center center the text across the row. Without it, the Text
    // wraps its content and centering has no visible effect.
    Text(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.payment_screen_placeholder_invite),
        color = RydTheme.colors.textSecondary,
        textAlign = TextAlign.Center,
        style = RydTheme.typography.caption
    )
}
