/*
 * Keeps the pay-flow state in step with the session's authentication data. Every non-null emission
 * clears the selected payment method, sets the guest and voucher flags, and resets the payment
 * methods to Loading.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureVoucher
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowPaymentMethodsState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update

/**
 * Updates [PayFlowState] with the guest flag of the current session and resets the payment selection.
 */
private suspend fun TorriLorViewModel.observeGuestFlow() {
    // collect does not return while the flow stays active, so the caller is suspended until its
    // coroutine is cancelled.
    Session.authDataFlow
        .filterNotNull()
        .collect {
            payFlowState.update { flow ->
                flow.copy(
                    selectedPaymentMethod = null,
                    isGuest = it.isGuest,
                    isChargingStationOrVoucher = (Session.findFeatureDto(AccountFeatureType.VOUCHER) as AccountFeatureVoucher?)?.isEnabled ?: false,
                    paymentMethodsState = PayFlowPaymentMethodsState.Loading
                )
            }
        }
}
