/*
 * Restores a saved order's payment choice by watching the pay-flow state and writing the matching
 * method into payFlowState, then applying no discount.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowPaymentMethodsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

// Selects the order's payment method once the methods are available, then stops listening.
internal suspend fun TorriLorViewModel.handleLoadingOfExistingOrder(
	scope: CoroutineScope,
	paymentMethodId: String
) =
	payFlowStateFlow.collectLatest { flowState ->
		val paymentMethods =
			(flowState.paymentMethodsState as? PayFlowPaymentMethodsState.Available)?.paymentMethods ?: emptyList()
		// States that are not Available, and empty lists, do nothing until a non-empty Available
		// list arrives.
		if (paymentMethods.isNotEmpty()) {
			// If no method has paymentMethodId, selectedPaymentMethod becomes null.
			payFlowState.update {
				it.copy(
					selectedPaymentMethod =
					paymentMethods.firstOrNull { method -> method.id == paymentMethodId }
				)
			}
			// Cancelling the passed scope ends the collection when the collection runs in it;
			// applyDiscount(null) is invoked after the cancel.
			scope.cancel()
			applyDiscount(null)
		}
	}
