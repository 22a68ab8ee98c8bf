/*
 * Runs one order's top-up flow: authorization, polling, and ending the order as completed or
 * failed. authorize reads the order and its AuthorizeOrder from flowStateManager, fills in payment
 * details, then runs the use case on topUpScope. Success or a timeout leads to startPolling, and
 * any other error leads to failOrder. completeOrder and failOrder stop polling, publish a final
 * TopUpState through orderStateFlow and cancel topUpScope, so a later launch on that scope is
 * cancelled at once. Flow data, user selection and storage are shared state, and resetFlowState
 * clears all three.
 */
package com.cyvilio.torrilor.station_flows.helper

import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.TorriLorSharedPrefStorage
import com.cyvilio.ryd.analytics.sdk.events.torrilor.actions.PollingOrderEvent
import com.cyvilio.ryd.analytics.sdk.RydAnalyticsTracker
import com.cyvilio.torrilor.api.core.model.doIfManual
import com.cyvilio.torrilor.api.core.model.doIfPaymentMethodIsPaypal
import com.cyvilio.torrilor.api.core.model.doIfPaymentMethodIsTokenBased
import com.cyvilio.torrilor.api.core.model.PaymentMethodInformation
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.core.utils.TorriLorStorage
import com.cyvilio.torrilor.api.core.utils.TopUpActionEventResult
import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.torrilor.api.core.utils.OrderData
import com.cyvilio.torrilor.api.core.model.PaymentMethodType
import com.cyvilio.torrilor.api.domain.model.orders.requests.PaymentToken
import com.cyvilio.torrilor.api.presentation.model.OrderOverviewEntity
import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.torrilor.api.domain.model.orders.requests.AuthorizeOrder
import com.cyvilio.torrilor.api.domain.model.orders.requests.UserDetails
import com.cyvilio.torrilor.api.domain.model.orders.requests.updatePaymentMethodIdInAuthorizeOrder
import com.cyvilio.torrilor.api.domain.usecase.AuthorizeOrderUseCase
import com.cyvilio.torrilor.api.presentation.mapper.OrderOverviewEntityMapper
import com.cyvilio.torrilor.inner_flow.LibraryFlowStateManagerImpl
import com.cyvilio.torrilor.manager.OrderFlowData
import com.cyvilio.torrilor.manager.OrderStateFlow
import com.cyvilio.torrilor.manager.UserPropertiesSelection
import com.cyvilio.torrilor.manager.exts.findEvChargerById
import com.cyvilio.torrilor.manager.exts.findPaymentMethodType
import com.cyvilio.torrilor.platform.CoroutineDispatchers
import com.cyvilio.rydpaysdk.common.TorriLorResult
import com.cyvilio.rydpaysdk.inner_flow.LibraryOrderFlowDataStateManager
import com.cyvilio.rydpaysdk.polling.OrderPollingManager
import com.cyvilio.rydpaysdk.recovery.OrderRecoveryManager



import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class OrderBasicInteractor(
    val recoveryManager: OrderRecoveryManager,
    val flowStateManager: LibraryOrderFlowDataStateManager,
    val orderStateFlow: OrderStateFlow,
    val storage: TorriLorStorage,
    private val topUpScope: CoroutineScope,
    private val pollingManager: OrderPollingManager,
    private val analyticsTracker: RydAnalyticsTracker?,
    private val dispatchers: CoroutineDispatchers,
    /**
     * Created on first use, which happens inside the authorization coroutine.
     */
    authorizeUseCase: Lazy<AuthorizeOrderUseCase>,
) {

    /**
     * Resolved from the Lazy on first read, which is the execute call inside the launched
     * coroutine.
     */
    private val authorizeUseCase: AuthorizeOrderUseCase by authorizeUseCase

    /**
     * Holds the most recent authorization launch and is checked before each new launch so two
     * requests never run at once.
     */
    private var authorizationJob: Job? = null

    /**
     * The overview of an order, with the emergency number of the selected EV charger when one is
     * selected and found.
     */
    private fun overviewOf(order: Order): OrderOverviewEntity {
        val selectedProductId = flowStateManager.getUserSelection().selectedProductId
        // Null when no product is selected or no EV charger matches its id, and the copy below
        // then sets a null number.
        val emergencyNumber = selectedProductId?.let {
            flowStateManager.getFlowData().findEvChargerById(it)?.emergencyNumber
        }
        return OrderOverviewEntityMapper.toOrderOverviewEntity(order = order)
            .copy(productEmergencyPhoneNumber = emergencyNumber)
    }

    fun publishFinishedOrder(order: Order) {
        orderStateFlow.updateTopUpState(TopUpState.FinishedOrder(overviewOf(order)))
    }

    fun authorize(userDetails: UserDetails?, stringToken: String?, paymentMethodInformation: PaymentMethodInformation?) {
        // Precondition: authorize throws IllegalStateException when flow data holds no order.
        val order = checkNotNull(flowStateManager.getFlowData().order) {
            "Order null when trying to authorize"
        }

        val userSelection = flowStateManager.getUserSelection()
        val storedPersistence = storage.loadOrderPersistence()
        // Only an existing persistence record is updated with the selected payment method; nothing
        // is created when none is stored.
        if (storedPersistence != null) {
            storage.saveOrderPersistence(
                storedPersistence.copy(paymentMethodInformation = userSelection.paymentMethodInformation)
            )
        }

        // Without a prepared AuthorizeOrder the flow fails as unrecoverable, resets state and
        // returns before any request is sent.
        var authorizeOrder: AuthorizeOrder = flowStateManager.getFlowData().authorizeOrder ?: run {
            failOrder(
                torriLorError = TorriLorError.OrderUnrecoverableError,
                resetState = true
            )
            return
        }

        // PayPal shows the processing step at once; a wallet token (Google, Amazon, Apple) goes
        // into the request with the user's details.
        userSelection.findPaymentMethodType()
            ?.doIfPaymentMethodIsPaypal {
                publishState(TopUpState.PaymentProcessing(OrderData.AuthorizingOrder(overviewOf(order)), order.product?.id.orEmpty()))
            }
            ?.doIfPaymentMethodIsTokenBased(stringToken) { token, type ->
                authorizeOrder = authorizeOrder.copy(
                    userDetails = userDetails,
                    paymentToken = when (type) {
                        // Any token-based type other than GOOGLE or APPLE puts the token in the
                        // Amazon field.
                        PaymentMethodType.GOOGLE -> PaymentToken(googlePayToken = token)
                        PaymentMethodType.APPLE -> PaymentToken(applePayToken = token)
                        else -> PaymentToken(amazonPayToken = token)
                    }
                )
            }

        // Manual orders publish the processing state as well, whatever the payment method.
        order.type.doIfManual {
            publishState(TopUpState.PaymentProcessing(OrderData.AuthorizingOrder(overviewOf(order)), order.product?.id.orEmpty()))
        }

        // Runs after the token step, so the request sent holds both the token and the id taken
        // from the paymentMethodInformation argument, not from the user selection.
        authorizeOrder = authorizeOrder.updatePaymentMethodIdInAuthorizeOrder(paymentMethodInformation)

        // Launches only when no authorization job is running, so a repeated call starts no second
        // request.
        val jobWasNotStarted = authorizationJob == null || authorizationJob?.isActive != true
        // True when no job exists or the last one has finished or been cancelled, so a completed
        // earlier attempt does not block a retry.
        if (jobWasNotStarted) {
            authorizationJob = topUpScope.launch(dispatchers.ioDispatcher) {
                val params = AuthorizeOrderUseCase.AuthorizeParams(
                    orderId = order.id,
                    authorizeOrder = authorizeOrder
                )
                when (val result = authorizeUseCase.execute(params)) {
                    is TorriLorResult.Error -> {
                        when (val topUpError = result.error) {
                            is TorriLorError.TimeoutError -> {
                                // A timeout does not fail the order: the event is posted and
                                // polling resumes on the order already held in flow data, because
                                // no new order was returned.
                                orderStateFlow.topUpEvents.tryEmit(TopUpActionEventResult.ResolvingTimeoutProblems)
                                startPolling()
                            }
                            else -> {
                                // Every other error ends the flow and clears flow data, user
                                // selection and storage.
                                failOrder(torriLorError = topUpError, resetState = true)
                            }
                        }
                    }
                    is TorriLorResult.Success -> {
                        // Only the returned order is stored in flow data; polling moves the flow on.
                        flowStateManager.updateFlowDataWith { copy(order = result.data) }
                        // Polling reads the order id from flow data, so it must run after the
                        // update above.
                        startPolling()
                    }
                }
            }
        }
    }

    fun resetFlowState() {
        // Replaces flow data and user selection with fresh default instances instead of clearing
        // single fields.
        storage.clear()
        flowStateManager.updateFlowDataWith { OrderFlowData() }
        flowStateManager.updateUserSelectionWith { UserPropertiesSelection() }
    }

    internal fun postActionEvent(event: TopUpActionEventResult) {
        // Same event channel that the timeout branch in authorize uses.
        orderStateFlow.topUpEvents.tryEmit(event)
    }

    fun completeOrder(lastOrder: Order) {
        stopPolling()
        // Built before the reset below, because the emergency number lookup reads the selection
        // and flow data that it clears.
        publishState(TopUpState.CompletedOrder(overviewOf(lastOrder)))
        resetFlowState()

        // Also cancels authorizationJob and any other coroutine launched on topUpScope.
        topUpScope.cancel()
    }

    fun failOrder(torriLorError: TorriLorError, resetState: Boolean) {
        stopPolling()
        // When called from the authorization coroutine, this cancels that coroutine's own scope,
        // but the steps below still run because none of them suspend.
        topUpScope.cancel()
        // Built before any reset, and without the emergency number that overviewOf would add.
        val orderOverview = flowStateManager.getFlowData().order?.let { OrderOverviewEntityMapper.toOrderOverviewEntity(order = it) }
        orderStateFlow.updateTopUpState(TopUpState.Error(torriLorError, orderOverview))

        // With resetState false, flow data, user selection and storage are kept after the error is
        // published.
        if (resetState) {
            resetFlowState()
        }
    }

    fun handleOrderFailure(order: Order) {

        // A healable order is reported as ProductStatusUnknown and keeps its state.
        if (order.canOrderBeHealed()) {
            failOrder(
                torriLorError = TorriLorError.ProductStatusUnknown,
                resetState = false
            )
        } else {
            val error = order.error
            // With no error on the order, the code is -1 and the message names the state, for
            // example "Order went into state: FAILED" when the state prints as FAILED.
            val code = error?.errorCode ?: -1
            val message = error?.message ?: "Order went into state: ${order.state}"

            failOrder(
                torriLorError = TorriLorError.OrderFailedError(
                    errorCode = code,
                    msg = message,
                    order = OrderOverviewEntityMapper.toOrderOverviewEntity(order = order)
                ),
                resetState = true
            )
        }
    }

    fun startPolling() {
        val order = flowStateManager.getFlowData().order
        // With no order in flow data, nothing is polled and no STARTED event is tracked.
        if (order != null) {
            pollingManager.startPolling(order.id)
            trackPollingState(order, PollingState.STARTED)
        }
    }

    fun stopPolling() {
        // Always stops polling and tracks STOPPED, even when no order exists; the event then
        // carries empty ids.
        pollingManager.stopPolling()
        trackPollingState(flowStateManager.getFlowData().order, PollingState.STOPPED)
    }

    fun trackPollingState(order: Order?, pollingState: PollingState) {
        // Nothing is tracked when no analytics tracker was given.
        analyticsTracker?.trackEvent(
            PollingOrderEvent(
                pollingState = pollingState.toString(),
                orderId = order?.id.orEmpty(),
                productId = order?.product?.id.orEmpty()
            )
        )
    }

    fun publishState(newOrderTopUpState: TopUpState) {
        // Sets the state directly on orderStateFlow, the same call publishFinishedOrder and
        // failOrder make.
        orderStateFlow.updateTopUpState(newOrderTopUpState)
    }

}
