/*
 * Builds a click handler that makes a payment method the preferred one. When invoked, it shows
 * navigation, goes back, then starts the request in the view model's scope.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment

import androidx.lifecycle.viewModelScope
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.main.presentation.screen.NavigationVisibilityViewModel
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun PreferredPaymentMethodAction(
    navigationVisibilityViewModel: NavigationVisibilityViewModel,
    paymentMethodViewModel: PaymentMethodViewModel,
    paymentMethodEntity: PaymentMethodEntity
): () -> Unit = {
    navigationVisibilityViewModel.setVisibility(true)
    val paymentMethodId = paymentMethodEntity.id
    paymentMethodViewModel.appNavigator.navigateTo("back")
    paymentMethodViewModel.setPreferredPaymentMethodByIdUseCase(paymentMethodId)
        .onEach {
            // On success the list reloads with no loading flag, so preferredPaymentMethod picks up
            // the new choice. On failure only a log line is written and the state stays unchanged.
            if (it is ApiResult.Success) {
                paymentMethodViewModel.loadPaymentMethods(true)
            } else {
                RydLog.logVerbose("There was an error setting the preferred payment method")
            }
        }.launchIn(paymentMethodViewModel.viewModelScope)
}
