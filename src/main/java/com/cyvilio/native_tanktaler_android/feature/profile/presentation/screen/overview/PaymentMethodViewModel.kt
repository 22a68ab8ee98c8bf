/*
 * Loads the user's payment methods and publishes them to Compose as one of the PaymentMethodState
 * values: Loading, Unavailable, Empty or Updated. The constructor starts the first load, then
 * registers the view model with the core registry's account listeners; onCleared removes it again
 * and cancels any running use case jobs. Deleting a method is optimistic: the item leaves the
 * shown list at once and is put back only if the delete use case reports failure. Setting a
 * preferred method, deleting one and receiving an account change all set reloadRequired and
 * navigate to the profile route instead of reloading here.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.listeners.IAccountListener
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.DeletePaymentMethodByIdUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.GetPaymentMethodsUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.SetPreferredPaymentMethodByIdUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.ProfileNavigator
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.mapper.PaymentMethodEntityMapper
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodState
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.PSPSubscriptionProxy
import com.cyvilio.ryd.utils.RydLog

internal class PaymentMethodViewModel(
    private val coreRegistry: CoreRegistry,
    private val getPaymentMethodsUseCase: GetPaymentMethodsUseCase,
    private val deletePaymentMethodByIdUseCase: DeletePaymentMethodByIdUseCase,
    private val setPreferredPaymentMethodByIdUseCase: SetPreferredPaymentMethodByIdUseCase,
    private val navigator: ProfileNavigator
) : ViewModel(), IAccountListener {

    /**
     * Only this class can set the flag; other code can only read it. loadPaymentMethods,
     * setPreferredPaymentMethod, onAccountChanged and deletePaymentMethod all set it to true.
     */
    var reloadRequired = false
    private set

    /**
     * Holds the entities mapped by the last successful load, and deletePaymentMethod edits it in
     * place.
     */
    private var list = mutableListOf<PaymentMethodEntity>()

    private val _state = mutableStateOf<PaymentMethodState>(PaymentMethodState.Loading)
    /**
     * Exposes the same state object as _state under the MutableState type, so a write through it
     * changes what the screen sees.
     */
    val mirroredState: MutableState<PaymentMethodState> = _state

    /**
     * The load starts before the listener is registered, so an account change during that first
     * load is not reported here.
     */
    init {
        loadPaymentMethods()
        coreRegistry.accountListeners.add(this)
    }

    private fun loadPaymentMethods() {
        _state.value = PaymentMethodState.Loading
        reloadRequired = true
        // The first lambda receives the fetched list and the second handles failure; on failure
        // the error is only logged and the state stays Loading.
        getPaymentMethodsUseCase.execute({ list ->
            //if payment is unavailable
            if (!PSPSubscriptionProxy.getInstance(null).isAvailable()) {
                _state.value = PaymentMethodState.Unavailable
            }
            //if payment is available but there aren't any payment methods yet
            else if (list.isNullOrEmpty()) {
                _state.value = PaymentMethodState.Empty
            }
            //if payments are available There are payment methods to show
            else {
                // The mapped list is stored as a separate mutable copy, so later deletes from the
                // backing list do not change newList.
                val newList = list.map { PaymentMethodEntityMapper.map(it) }
                this@PaymentMethodViewModel.list = newList.toMutableList()
                if (_state.value is PaymentMethodState.Updated &&
                    (_state.value as PaymentMethodState.Updated).list != newList
                ) {
                    _state.value = PaymentMethodState.Updated(newList)
                } else {
                    _state.value = PaymentMethodState.Updated(newList)
                }
            }
        }, { RydLog.logError("There was an error getting the payment methods") })
    }

    fun setPreferredPaymentMethod(paymentMethodId: String) {
        navigator.navigateTo("profile?tabToShow={tabToShow}")
        reloadRequired = true
        // On success the current account is refreshed through the account manager; on failure the
        // error is only logged.
        setPreferredPaymentMethodByIdUseCase.execute(
            paymentMethodId,
            { coreRegistry.accountManager.refresh(coreRegistry.account) },
            { RydLog.logError("There was an error setting the preferred payment method") })
    }

    /**
     * Called through the registry's account listeners; it marks a reload and navigates to the
     * profile route without loading anything itself.
     */
    override fun onAccountChanged() {
        reloadRequired = true
        navigator.navigateTo("profile?tabToShow={tabToShow}")
    }

    /**
     * Unregistering stops the registry from keeping a reference to this view model; each use case
     * job is nullable, so cancel runs only when a job exists.
     */
    override fun onCleared() {
        coreRegistry.accountListeners.remove(this)
        getPaymentMethodsUseCase.job?.cancel()
        deletePaymentMethodByIdUseCase.job?.cancel()
        setPreferredPaymentMethodByIdUseCase.job?.cancel()
    }

    fun deletePaymentMethod(paymentMethod: PaymentMethodEntity, stopLoading: Boolean) {
        if (stopLoading) {
            navigator.navigateTo("profile?tabToShow={tabToShow}")
        }
        // The item is removed from the backing list in place, and that same list object goes into
        // the new state; for example, [A, B] becomes Updated([B]) before the server answers.
        _state.value = PaymentMethodState.Updated(list.apply { remove(paymentMethod) })
        reloadRequired = true
        deletePaymentMethodByIdUseCase.execute(paymentMethod.id, {
            list.remove(paymentMethod)
        }, {
            // On failure the item is appended at the end, so [B] becomes [B, A] and the original
            // order is lost. A fresh copy is published so the state holds a new list object.
            list.add(paymentMethod)
            _state.value = PaymentMethodState.Updated(list.toMutableList())
        })
    }

    companion object {
        /**
         * The pin counts as missing when storage returns null for the key
         * "paymentConfirmationPin".
         */
        fun isPaymentPinMissing() = Core.instance.storage.read("paymentConfirmationPin") == null
    }
}
