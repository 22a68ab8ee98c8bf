/*
 * Holds a composable lambda that shows the charging pre-header string as a subtitle, in the
 * theme's default text colour, with medium vertical grid padding.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.RydTheme

val evChargingLambda: @Composable () -> Unit = { Text(
    modifier = Modifier.padding(vertical = RydTheme.dimensions.grid.medium),
    text = stringResource(id = R.string.torrilor_process_charging_pre_header),
    color = RydTheme.colorTokens.text.default,
    style = RydTheme.typography.subtitle
) }
