/*
 * Asks the view model to apply a discount with no coupon id, passing null explicitly.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel

internal fun applyDiscountOnStart(
    viewModel: TorriLorViewModel,
) {
    viewModel.applyDiscount(couponId = null)
}
