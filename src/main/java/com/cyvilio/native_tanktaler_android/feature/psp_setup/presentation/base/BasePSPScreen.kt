/*
 * Builds the common frame for PSP screens: a full-size column with the theme background, a
 * navigation bar with the fixed PSP title, and below it a padded column holding the caller's
 * content. The optional handlers and icon resources go straight to RydNavBar.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.base

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun BasePSPScreen(
    modifier: Modifier,
    onBackClick: (() -> Unit)? = null,
    onTrailingClick: (() -> Unit)? = null,
    @DrawableRes leadingIconRes: Int? = null,
    @DrawableRes trailingIconRes: Int? = null,
    content: @Composable () -> Unit
) {
    // The caller's modifier comes first, and fillMaxSize and background are chained after it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(RydTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The second, third and fourth arguments are passed by position, so they must keep
        // RydNavBar's parameter order.
        RydNavBar(
            title = stringResource(id = R.string.title_psp),
            true,
            leadingIconRes,
            onBackClick,
            actionIcon = trailingIconRes,
            onAction = onTrailingClick
        )
        // Only start and end screen padding are applied here, with none at the top or bottom.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = RydTheme.dimensions.screenPadding, end = RydTheme.dimensions.screenPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The content stacks from the top and aligns to the start.
            content()
        }
    }
}
