/*
 * Shows one full-width line of centered body text from a string resource, in the theme's primary
 * text color, for when there are no payment methods to list; it takes no parameters and holds no
 * state.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview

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
   Text(
      text = stringResource(R.string.PROFILE_tab_torrilor_empty_payment_methods),
      modifier = Modifier.fillMaxWidth(),
      style = RydTheme.typography.body1,
      color = RydTheme.colors.textPrimary,
      textAlign = TextAlign.Center
   )
}
