/*
 * Loads the payment methods for a point of interest into the pay-flow state of TorriLorViewModel.
 * The state goes to Loading, then to Available, NotAvailable or Error, depending on the API result
 * and on whether the session's PSP subscription allows subscribing. On the Available path it picks
 * a preferred and a selected method and decides whether a PIN is required. It then keeps or drops
 * the order discount, sends the selection as a screen event and calls applyDiscount.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.mapper.PaymentMethodEntityMapper
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProviderMethod
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.PSPSubscriptionProxy
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowPaymentMethodsState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.network.common.model.ApiResult
import kotlinx.coroutines.flow.update

/**
 * Load payment methods async for the POI and store them in [PayFlowState.paymentMethodsState].
 * Sets [PayFlowState.preferredPaymentMethod] and the selected payment method from the loaded
 * payment methods when the PSP subscription allows it.
 */
internal suspend fun TorriLorViewModel.loadPaymentMethodsForPoi(poiId: String) {
    // Loading is set before the suspending fetch so that the UI reflects the pending request while
    // getPaymentMethods runs.
    payFlowState.update {
        it.copy(paymentMethodsState = PayFlowPaymentMethodsState.Loading)
    }

    val accountId = getAccountId()

    when (val res = getPaymentMethodsUseCase.getPaymentMethods(poiId, accountId)) {
        is ApiResult.Success -> {
            val pspSubscription = PSPSubscriptionProxy.fromSession()

            if (pspSubscription.canSubscribe()) {
                // Detect preferred payment method
                val paymentEntities = res.data.map(PaymentMethodEntityMapper::toEntity)
                // The first method flagged as preferred wins. If none is flagged, the last method
                // in the list is used, and an empty list gives null.
                val preferredPaymentMethod =
                    paymentEntities.firstOrNull(PaymentMethodEntity::isPreferred)
                        ?: paymentEntities.lastOrNull()

                // An existing selection takes precedence over the preferred method, so a reload
                // does not override a choice already made.
                val selectedPayment =
                    payFlowStateFlow.value.selectedPaymentMethod ?: preferredPaymentMethod

                // Persist "shouldRequestPin" flag
                rydStorage.storageV2.storeObjectBlocking(
                    clazz = Boolean::class.java,
                    value = selectedPayment?.providerMethod == ProviderMethod.PAYPAL,
                    key = "shouldRequestPin"
                )

                // PayPal needs a PIN only outside guest sessions and direct credit always needs
                // one. Any other provider, or no selection, needs none.
                val shouldRequestPin = when (selectedPayment?.providerMethod) {
                    ProviderMethod.PAYPAL -> !Session.isGuest
                    ProviderMethod.DIRECT_CREDIT -> true
                    else -> false
                }

                // Inside this lambda payFlowStateFlow.value still holds the previous selection, so
                // comparing ids shows whether the choice changed. With no prior selection but a
                // preferred method found, the ids differ (null versus an id), and the discount is
                // cleared.
                payFlowState.update {
                    it.copy(
                        selectedPaymentMethod = selectedPayment,
                        paymentMethodsState = PayFlowPaymentMethodsState.Available(ArrayList(paymentEntities)),
                        preferredPaymentMethod = preferredPaymentMethod,
                        isPaymentPinRequired = shouldRequestPin,
                        // Keep the discount only while the selected payment method is unchanged
                        orderDiscountEntity = if (
                            selectedPayment?.id == payFlowStateFlow.value.selectedPaymentMethod?.id
                        ) {
                            payFlowStateFlow.value.orderDiscountEntity
                        } else {
                            null
                        }
                    )
                }

                // The event is only sent for a non-null selection, whereas applyDiscount runs even
                // when nothing is selected.
                selectedPayment?.let { emitTorriLorScreenEvent(TorriLorScreensUIEvent.ChoosePaymentMethod(it)) }
                applyDiscount(selectedPayment)
            } else {
                payFlowState.update {
                    it.copy(paymentMethodsState = PayFlowPaymentMethodsState.NotAvailable)
                }
            }
        }
        else -> {
            payFlowState.update {
                it.copy(paymentMethodsState = PayFlowPaymentMethodsState.Error)
            }
        }
    }
}
