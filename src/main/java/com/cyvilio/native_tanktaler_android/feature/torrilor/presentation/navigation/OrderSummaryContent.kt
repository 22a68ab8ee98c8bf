/*
 * Sets edge-to-edge styling for the order summary and installs its back handling, using the shared
 * pay flow state and the selected product.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.rydpaysdk.sdk.models.TopUpType

internal class OrderSummaryContent(
    private val payFlowState: MutableState<PayFlowState>,
    private val selectedProduct: MutableState<TopUpState.TopUpProduct?>,
    private val viewModel: TorriLorViewModel,
) {
    @Composable
    operator fun invoke() {
        // EV top-ups keep the plain styling, and any other topUpType value turns modern styling
        // on.
        val screenHasModernStyling = payFlowState.value.topUpType != TopUpType.EV
        EdgeToEdge(modernTheme = screenHasModernStyling)

        HandleBack(
            selectedProduct = selectedProduct,
            viewModel = viewModel,
        )
    }
}
