/*
 * Renders the EV order summary screen from the shared pay flow state and from the product and
 * discount passed in when the class is built. Each composition reads payFlowState directly, so any
 * change to that MutableState recomposes the screen with the current payment methods, selection
 * and amount. User events and back presses go to the view model.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.formatPriceRoundedUp
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EVSummarySelectionScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState

internal class EvSummaryContent(
    private val viewModel: TorriLorViewModel,
    private val ev: TorriLorUIStateEntity.OrderSummary.Product.Ev,
    private val discount: TorriLorUIStateEntity.OrderSummary.Discount,
    private val payFlowState: MutableState<PayFlowState>,
) {

    @Composable
    operator fun invoke() {
        // While this content is composed, system back is intercepted and sent to viewModel.onStop.
        BackHandler(
            onBack = viewModel::onStop
        )

        // Runs on first composition and again each time paymentMethodsState changes, asking the
        // view model to check which payment methods are available.
        LaunchedEffect(payFlowState.value.paymentMethodsState) {
            viewModel.emitScreenEvent(TorriLorScreensUIEvent.CheckIfPaymentMethodsAvailable)
        }
        val user = Session.userPair?.first
        // yields "null" when there is no user or no address
        val userAddress = user?.address.toString()
        // Null when no amount is selected, so the screen then gets no fuel amount.
        val amount = payFlowState.value.selectedAmount?.formatPriceRoundedUp()

        EVSummarySelectionScreen(
            staticUIItemEntity = payFlowState.value.staticUIEntity,
            poiLocations = payFlowState.value.poiLocation,
            ev = ev,
            address = userAddress,
            discount = discount,
            onEvent = { viewModel.emitScreenEvent(it) },
            availablePaymentMethods = payFlowState.value.paymentMethodsState,
            selectedPaymentMethod = payFlowState.value.selectedPaymentMethod,
            isSelectedPaymentMethodInvalid = payFlowState.value.isSelectedPaymentMethodInvalid,
            showGooglePayOnly = payFlowState.value.canGooglePayBeUsed,
            fuelAmount = amount
        )
    }

}
