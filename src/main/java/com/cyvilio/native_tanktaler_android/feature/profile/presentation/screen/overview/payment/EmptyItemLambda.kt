/*
 * Wraps PaymentMethodEmptyItem as lazy-list item content and adds nothing of its own.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal val EmptyItemLambda: @Composable LazyItemScope.() -> Unit = {
    PaymentMethodEmptyItem()
}
