/*
 * Holds composable lambdas as top-level values for the POI details header: one draws a single
 * title text, the other a column with a description title and a subtitle. Because they are vals,
 * the same lambda instances are reused wherever they are passed. Their strings are resolved
 * through stringResource each time they compose, so they follow the current locale.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.poi_details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.RydTheme

val titleLambda: @Composable () -> Unit = {
    Text(
        modifier = Modifier.padding(vertical = RydTheme.dimensions.grid.small),
        text = stringResource(id = R.string.car_electric_data_pois_details_title),
        color = RydTheme.colorTokens.text.default,
        style = RydTheme.typography.subtitle
    )
}
/**
 * The vertical padding wraps the whole column, and spacedBy adds one small grid gap between the
 * two texts.
 */
val subtitleLambda: @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(vertical = RydTheme.dimensions.grid.small),
        verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.small),
        horizontalAlignment = Alignment.Start
    ) {
        // The two texts differ only in resource and style, subtitle here and subHead below.
        Text(
            text = stringResource(id = R.string.car_electric_data_pois_details_description_title),
            color = RydTheme.colorTokens.text.default,
            style = RydTheme.typography.subtitle
        )
        Text(
            text = stringResource(id = R.string.car_electric_data_pois_details_description_subtitle),
            color = RydTheme.colorTokens.text.default,
            style = RydTheme.typography.subHead
        )
    }
}
