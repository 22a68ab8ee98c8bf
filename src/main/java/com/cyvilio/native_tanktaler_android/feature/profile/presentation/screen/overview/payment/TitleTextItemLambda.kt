/*
 * Renders the payment-management header as a lazy-list item. It shows a title and a description
 * from string resources, stacked in a column and centered horizontally.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * The column has three spacing units of top padding and no width modifier, so it takes the width
 * of its widest text. Centering therefore applies within that width.
 */
internal val TitleTextItemLambda: @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(top = RydTheme.dimensions.spacing * 3),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.manage_payments_title),
            color = RydTheme.colors.textPrimary,
            style = RydTheme.typography.title
        )
        // Two spacing units of top padding separate the description from the title. Both texts use
        // the primary text color and differ only in typography style.
        Text(
            text = stringResource(R.string.manage_payments_description),
            modifier = Modifier.padding(top = RydTheme.dimensions.spacing * 2),
            color = RydTheme.colors.textPrimary,
            style = RydTheme.typography.body1
        )
    }
}
