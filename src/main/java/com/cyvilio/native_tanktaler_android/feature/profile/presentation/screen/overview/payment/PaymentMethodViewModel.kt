/*
 * Holds the payment-method screen's state in one StateFlow and derives the preferred method from
 * it. loadPaymentMethods fetches methods for the session's first account and writes one of four
 * outcomes into the state: not available, a list, an empty list, or an error. Deleting a method
 * and returning from payment setup both end in a reload, so the list follows the server after a
 * change. Only the private MutableStateFlow is written, through update and copy, and callers
 * observe the read-only state.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment

import androidx.activity.result.ActivityResult
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.DeletePaymentMethodByIdUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.GetPaymentMethodsUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.SetPreferredPaymentMethodByIdUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.mapper.PaymentMethodEntityMapper
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodState
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.PSPSubscriptionProxy
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PaymentMethodViewModel(
    private val getPaymentMethodsUseCase: GetPaymentMethodsUseCase,
    private val deletePaymentMethodByIdUseCase: DeletePaymentMethodByIdUseCase,
    val setPreferredPaymentMethodByIdUseCase: SetPreferredPaymentMethodByIdUseCase,
    val appNavigator: AppNavigator
) : ViewModel() {

    /**
     * Single source of truth for the screen; each change replaces the whole PaymentMethodState
     * through update and copy.
     */
    private val mutableState = MutableStateFlow(PaymentMethodState())

    /**
     * The Google Pay payment data a resolved payment sheet returned, or null after a cancel.
     */
    var paymentData: org.json.JSONObject? = null
    val state: StateFlow<PaymentMethodState> = mutableState.asStateFlow()

    /**
     * The first method flagged preferred, or null when none is. It starts as null and only follows
     * state while collected, so reading it with no subscriber can give null.
     */
    val preferredPaymentMethod = state.map {
        it.paymentMethods.firstOrNull { pm -> pm.isPreferred }
    }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(), null
    )

    // The loading state is only set when showLoading is false
    fun loadPaymentMethods(showLoading: Boolean = false) {
        // Without a session user pair this returns before touching state, so isLoading keeps its
        // previous value.
        val account = (Session.userPair ?: return).first

        // Reloads after a delete or a preference change pass showLoading = true, which keeps the
        // current list on screen with no loading flag.
        if (!showLoading) mutableState.update {
            it.copy(isLoading = true, hasError = false, isNotAvailable = false)
        }
        viewModelScope.launch {
            // Precondition: the account and its firstAccountId must be present, because the !!
            // throws inside the coroutine when they are null.
            val accountId = account?.firstAccountId!!
            val result = getPaymentMethodsUseCase.getPaymentMethods(null, accountId)
            if (result is ApiResult.Success) {
                // Even a successful fetch shows no methods when the session's PSP subscription
                // cannot subscribe, and isNotAvailable lets the screen tell this case apart from
                // an empty list.
                if (!PSPSubscriptionProxy.fromSession().canSubscribe()) {
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            paymentMethods = emptyList(),
                            hasError = false,
                            isNotAvailable = true
                        )
                    }
                } else {
                    // Null data and empty data both reach the elvis branch, so data = [] gives
                    // paymentMethods = [] with no error. Non-empty data is mapped item by item to
                    // entities.
                    result.data?.takeIf { it.isNotEmpty() }?.map { it ->
                        PaymentMethodEntityMapper.toEntity(it)
                    }?.let { paymentMethods ->
                        mutableState.update {
                            it.copy(
                                isLoading = false,
                                paymentMethods = paymentMethods,
                                hasError = false,
                                isNotAvailable = false
                            )
                        }
                    } ?: mutableState.update {
                        it.copy(
                            isLoading = false,
                            paymentMethods = emptyList(),
                            hasError = false,
                            isNotAvailable = false
                        )
                    }
                }
            } else {
                // Any result other than Success clears the list and sets hasError.
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        paymentMethods = emptyList(),
                        hasError = true,
                        isNotAvailable = false
                    )
                }
            }
        }
    }

    /** Back from the payment setup: whatever it changed is loaded again. */
    fun onActivityResult(result: ActivityResult) {
        loadPaymentMethods()
    }

    fun deletePaymentMethod(paymentMethod: PaymentMethodEntity, shouldNavigate: Boolean) {
        if (shouldNavigate) {
            // Navigation happens before the delete request starts and does not wait for its
            // result.
            appNavigator.navigateTo("back")
        }
        // Each emission of the delete flow triggers a reload, whether or not the delete succeeded,
        // so the screen ends up matching the server. Failures are only logged.
        deletePaymentMethodByIdUseCase(paymentMethod.id).onEach {
            if (it !is ApiResult.Success) {
                RydLog.logVerbose("There was an error deleting the payment method")
            }
            loadPaymentMethods(showLoading = true)
        }.launchIn(viewModelScope)
    }
}
