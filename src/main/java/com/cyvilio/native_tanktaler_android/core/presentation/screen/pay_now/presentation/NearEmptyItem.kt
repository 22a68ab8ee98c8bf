/*
 * Shows the text saying no nearby gas stations were found, in the theme's primary text colour and
 * body1 style, with no layout or padding of its own.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.presentation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun NearEmptyItem() {
    Text(
        text = stringResource(id = R.string.near_gas_stations_not_found),
        color = RydTheme.colors.textPrimary,
        style = RydTheme.typography.body1
    )
}
