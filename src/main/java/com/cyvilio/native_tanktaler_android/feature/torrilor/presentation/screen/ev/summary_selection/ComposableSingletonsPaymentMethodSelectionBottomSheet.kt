/*
 * Supplies the header text for the payment method selection bottom sheet as two composable
 * lambdas: a title and a description. Each one reads its string resource and theme spacing when
 * invoked, and both use the headline style. The description also has top padding, so it sits
 * slightly apart from the title.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.summary_selection

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.cyvilio.native_tanktaler_android.feature.torrilor.R
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Because these are vals on a singleton object, every caller receives the same lambda instances.
 */
object ComposableSingletonsPaymentMethodSelectionBottomSheetKt {
    // Sheet title with spacing below it
    val title: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.payment_sheet_title),
            modifier = Modifier.padding(bottom = RydTheme.dimensions.grid.medium),
            style = RydTheme.typography.headline
        )
    }

    // Sheet description with spacing above and below it
    val description: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.payment_sheet_description),
            modifier = Modifier.padding(
                bottom = RydTheme.dimensions.grid.medium,
                top = RydTheme.dimensions.grid.small
            ),
            style = RydTheme.typography.headline
        )
    }
}
