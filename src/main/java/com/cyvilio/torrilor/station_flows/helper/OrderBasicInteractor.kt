package com.cyvilio.torrilor.station_flows.helper

import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.TorriLorSharedPrefStorage
import com.cyvilio.ryd.analytics.sdk.events.torrilor.actions.PollingOrderEvent
import com.cyvilio.ryd.analytics.tracking.RydAnalyticsTrackerImpl
import com.cyvilio.torrilor.api.core.model.doIfManual
import com.cyvilio.torrilor.api.core.model.doIfPaymentMethodIsPaypal
import com.cyvilio.torrilor.api.core.model.doIfPaymentMethodIsTokenBased
import com.cyvilio.torrilor.api.core.model.PaymentMethodInformation
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.core.utils.TorriLorStorage
import com.cyvilio.torrilor.api.core.utils.TopUpActionEventResult
import com.cyvilio.torrilor.api.core.utils.TopUpState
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

import app.order.flow.OrderFlowAction
import app.order.flow.PaymentTokenAction
import app.screens.PaymentUiAction

import org.koin.core.context.GlobalContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Drives an order through authorization, polling, completion and failure. Every outcome is
 * published through orderStateFlow.
 */
class OrderBasicInteractor(
    private val recoveryManager: OrderRecoveryManager,
    private val flowStateManager: LibraryOrderFlowDataStateManager,
    private val orderStateFlow: OrderStateFlow,
    private val storage: TorriLorStorage,
    private val topUpScope: CoroutineScope,
    private val pollingManager: OrderPollingManager,
    private val analyticsTracker: RydAnalyticsTrackerImpl?,
    private val dispatchers: CoroutineDispatchers
) {

    /**
     * Resolved from the global Koin context on first use, which happens inside the authorization
     * coroutine.
     */
    private val authorizeUseCase: AuthorizeOrderUseCase by lazy {
        GlobalContext.get().get<AuthorizeOrderUseCase>()
    }

    private var authorizationJob: Job? = null

    fun publishFinishedOrder(order: Order) {
        // The emergency number is null unless a product is selected and a charger with that id is
        // found.
        val selectedProductId = (flowStateManager as LibraryFlowStateManagerImpl).userSelection.selectedProductId
        val emergencyNumber = selectedProductId?.let {
            (flowStateManager as LibraryFlowStateManagerImpl).flowData.findEvChargerById(it)?.emergencyNumber
        }
        val orderOverviewEntity = OrderOverviewEntityMapper.toOrderOverviewEntity(
            order = order,
            emergencyNumber = emergencyNumber
        )
        orderStateFlow.updateTopUpState(TopUpState.FinishedOrder(orderOverviewEntity))
    }

    fun authorize(userDetails: UserDetails, token: String?, paymentMethodInformation: PaymentMethodInformation) {
        val orderFlowData = (flowStateManager as LibraryFlowStateManagerImpl).flowData

        // Throws IllegalStateException when flow data has no order.
        checkNotNull(orderFlowData.order) {
            "Order null when trying to authorize"
        }

        val userSelection = (flowStateManager as LibraryFlowStateManagerImpl).userSelection
        val oldState = storage.loadOrderPersistence()
        // Persistence is updated only when something was already stored. Nothing is created when
        // it is null.
        if (oldState != null) {
            storage.saveOrderPersistence(
                oldState.copy(paymentMethodInformation = userSelection.paymentMethodInformation)
            )
        }

        // A missing authorizeOrder fails the order and resets state before any payment UI action
        // runs.
        if ((flowStateManager as LibraryFlowStateManagerImpl).flowData.authorizeOrder == null) {
            failOrder(
                torriLorError = TorriLorError.OrderUnrecoverableError,
                resetState = true
            )
            return
        }

        val paymentMethod = findPaymentMethodType((flowStateManager as LibraryFlowStateManagerImpl).userSelection)

        // PayPal and token-based payments each run their own action. The manual-order check below
        // runs independently of either.
        paymentMethod
            .doIfPaymentMethodIsPaypal {
                OrderFlowAction(
                    orderBasicInteractor = this,
                    paymentAction = PaymentUiAction.DISMISS_PAYPAL
                ).run()
            }
            .doIfPaymentMethodIsTokenBased(token) {
                PaymentTokenAction(
                    orderBasicInteractor = this,
                    userDetails = userDetails,
                ).run()
            }

        (flowStateManager as LibraryFlowStateManagerImpl).flowData.order?.type?.doIfManual {
            OrderFlowAction(
                orderBasicInteractor = this,
                paymentAction = PaymentUiAction.DISPLAY_PAYMENT_CONNECTING_TO_PAYMENT_PROVIDER
            ).run()
        }

        // Filled by performAuthorization before the launch below, so the coroutine sends the copy
        // that carries the updated payment method id.
        var authorizeOrder: AuthorizeOrder? = null

        fun performAuthorization() {
            authorizeOrder = checkNotNull(
                (flowStateManager as LibraryFlowStateManagerImpl).flowData.authorizeOrder
            ) { "AuthorizeOrder null when trying to authorize" }

            authorizeOrder = authorizeOrder!!.updatePaymentMethodIdInAuthorizeOrder(paymentMethodInformation)

            (flowStateManager as LibraryFlowStateManagerImpl).flowData.order?.type?.doIfManual {
                PaymentUiAction(
                    action = PaymentUiAction.DISPLAY_PAYMENT_STATION_AUTHORIZATION,
                    initialOrder = authorizeOrder,
                    orderBasicInteractor = this
                ).run()
            }
        }

        performAuthorization()

        // Launches only when no authorization job is running. A repeat call while one is in flight
        // reruns the UI actions and rebuilds authorizeOrder but starts no second request.
        val jobWasNotStarted = authorizationJob == null || authorizationJob?.isActive != true
        if (jobWasNotStarted) {
            authorizationJob = topUpScope.launch(dispatchers.ioDispatcher) {
                val params = AuthorizeOrderUseCase.AuthorizeParams(
                    orderId = (flowStateManager as LibraryFlowStateManagerImpl).flowData.order!!.id,
                    authorizeOrder = authorizeOrder
                )
                when (val result = authorizeUseCase.execute(params)) {
                    is TorriLorResult.Error -> {
                        when (val topUpError = result.error) {
                            is TorriLorError.TimeoutError -> {
                                orderStateFlow.topUpEvents.send(TopUpActionEventResult.ResolvingTimeoutProblems)
                                startPolling()
                            }
                            else -> {
                                failOrder(torriLorError = topUpError, resetState = true)
                            }
                        }
                    }
                    is TorriLorResult.Success -> {
                        // Only the returned order is stored in flow data. No top-up state is
                        // published here.
                        val order = result.data
                        (flowStateManager as LibraryFlowStateManagerImpl).updateFlowData { it.copy(order = order) }
                    }
                }
            }
        }
    }

    fun resetFlowState() {
        (storage as TorriLorSharedPrefStorage).editor.clear().apply()

        (flowStateManager as LibraryFlowStateManagerImpl).let { impl ->
            impl.flowDataState.value = OrderFlowData()
            impl.selectionState.value = UserPropertiesSelection()
        }
    }

    internal fun postActionEvent(event: TopUpActionEventResult) {
        orderStateFlow.topUpEvents.send(event)
    }

    fun completeOrder(lastOrder: Order) {
        stopPolling()

        val selectedProductId = (flowStateManager as LibraryFlowStateManagerImpl).userSelection.selectedProductId
        val emergencyNumber = selectedProductId?.let {
            (flowStateManager as LibraryFlowStateManagerImpl).flowData.findEvChargerById(it)?.emergencyNumber
        }
        val orderOverviewEntity = OrderOverviewEntityMapper.toOrderOverviewEntity(
            order = lastOrder,
            isOrderCompleted = true,
            emergencyNumber = emergencyNumber
        )
        publishState(TopUpState.CompletedOrder(orderOverviewEntity))
        // Runs after the completed state is built, because the emergency number lookup reads the
        // selection and flow data that this clears.
        resetFlowState()

        topUpScope.cancel()
    }

    fun failOrder(torriLorError: TorriLorError, resetState: Boolean) {
        stopPolling()
        // Cancelling topUpScope also cancels the authorization job and any other coroutine
        // launched in it.
        topUpScope.cancel()
        stopPolling()
        val orderData = (flowStateManager as LibraryFlowStateManagerImpl).flowData.order?.let { topUpOrder ->
            OrderOverviewEntityMapper.toOrderOverviewEntity(
                order = topUpOrder,
                isOrderCompleted = false,
                emergencyNumber = null
            )
        }
        orderStateFlow.updateTopUpState(TopUpState.Error(torriLorError, orderData))

        // When resetState is false, stored preferences and the user selection are kept.
        // handleOrderFailure passes false for orders that can be healed.
        if (resetState) {
            resetFlowState()
        }
    }

    fun handleOrderFailure(order: Order) {

        if (order.canOrderBeHealed()) {
            failOrder(
                torriLorError = TorriLorError.ProductStatusUnknown,
                resetState = false
            )
        } else {
            val error = order.error
            // The code is -1 when the order has no error code. The message then falls back to the
            // order state.
            val code = error?.errorCode ?: -1
            val message = error?.message ?: "Order went into state: ${order.state}"

            val orderOverviewEntity = OrderOverviewEntityMapper.toOrderOverviewEntity(order = order)
            failOrder(
                torriLorError = TorriLorError.OrderFailedError(
                    errorCode = code,
                    errorMessage = message,
                    orderOverviewData = orderOverviewEntity
                ),
                resetState = true
            )
        }
    }

    fun startPolling() {
        // Without an order, nothing is polled and no polling event is tracked.
        val order = (flowStateManager as LibraryFlowStateManagerImpl).flowDataFlow.value.order
        if (order != null) {
            pollingManager.startPolling(order.id)
            trackPollingState(order, PollingState.STARTED)
        }
    }

    fun stopPolling() {
        pollingManager.stopPolling()
        // Tracked even when no order exists. The event then carries empty ids.
        trackPollingState((flowStateManager as LibraryFlowStateManagerImpl).flowDataFlow.value.order, PollingState.STOPPED)
    }

    fun trackPollingState(order: Order?, pollingState: PollingState) {
        analyticsTracker?.run {
            // A missing order or product yields an empty string, not null.
            val orderId = order?.id.orEmpty()
            val productId = order?.product?.id.orEmpty()
            PollingOrderEvent(
                productId = productId,
                orderId = orderId,
                state = pollingState.toString()
            ).also { trackEvent(it) }
        }
    }

    fun publishState(newOrderTopUpState: TopUpState) {
        orderStateFlow.updateTopUpState(newOrderTopUpState)
    }

}
