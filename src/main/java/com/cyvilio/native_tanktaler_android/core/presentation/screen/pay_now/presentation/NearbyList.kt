package com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Always renders the not-found message and takes no station data.
 */
internal val NearbyListItemContent: @Composable LazyItemScope.() -> Unit = {
    NearEmptyItem()
}
