package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Text content used by the EV odometer screen.
 */
val evOdometerLambda: @Composable () -> Unit = {
    Text(
        modifier = Modifier.padding(bottom = RydTheme.dimensions.grid.small),
        text = stringResource(id = R.string.torrilor_process_odometer_header),
        color = RydTheme.colorTokens.text.default,
        style = RydTheme.typography.headline
    )
}
