/*
 * Supplies a composable showing the localized map-filters drop string as body1 text with 6 dp
 * horizontal padding.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Held as one top-level lambda value that callers can pass where a composable slot is expected;
 * stringResource resolves during composition.
 */
internal val itemLambda: @Composable () -> Unit = {
        val dropString = stringResource(R.string.map_filters_drop)
        Text(
            text = dropString,
            modifier = Modifier.padding(horizontal = 6.dp),
            style = RydTheme.typography.body1
        )
}
