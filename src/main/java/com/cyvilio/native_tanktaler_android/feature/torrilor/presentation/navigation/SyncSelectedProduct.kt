/*
 * Copies the pay flow's selected product into the separate selectedProduct state.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.torrilor.api.core.utils.TopUpState

internal fun syncSelectedProduct(
    payFlowState: MutableState<PayFlowState>,
    selectedProduct: MutableState<TopUpState.TopUpProduct?>,
) {
    // A null selection is ignored, so the product already held is kept rather than cleared.
    if (payFlowState.value.selectedProduct != null) {
        selectedProduct.value = payFlowState.value.selectedProduct
    }
}
