/*
 * Holds one top-level composable lambda that draws the report-problems heading in headline style
 * with a small grid gap below it.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.poi_details

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * No color is set, so Text falls back to the current content color.
 */
val problemTextLambda: @Composable () -> Unit = {
    Text(
        modifier = Modifier.padding(bottom = RydTheme.dimensions.grid.small),
        text = stringResource(id = R.string.car_electric_data_pois_report_problems_title),
        style = RydTheme.typography.headline
    )
}
