/*
 * Routes order data to per-type order flows, tracks the undo stack of selection states and turns
 * background failures into a failed order. The init block launches three collectors in the given
 * scope. Order snapshots from flowData are dispatched by state to every flow listed for the
 * order's type. History items are checked so that an automatic order still supplying in
 * PRODUCT_PENDING is resumed. Polling and stale-state callbacks all end in failOrder on the lazily
 * built interactor.
 */
package com.cyvilio.torrilor.manager

import com.cyvilio.rydpaysdk.handler.TorriLorCommandsHandler
import com.cyvilio.rydpaysdk.inner_flow.LibraryOrderFlowDataStateManager
import com.cyvilio.rydpaysdk.state_watcher.LibraryStateWatcher
import com.cyvilio.rydpaysdk.state_watcher.StaleStateWatcher
import com.cyvilio.rydpaysdk.station_flows.OrderFlow
import com.cyvilio.ryd.analytics.sdk.events.torrilor.states.OnOrderHistoryChangeEvent
import com.cyvilio.torrilor.api.core.model.OrderState
import com.cyvilio.torrilor.api.core.model.OrderType
import com.cyvilio.torrilor.api.core.utils.TopUpCommand
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.core.utils.Undoable
import com.cyvilio.torrilor.inner_flow.LibraryFlowStateManagerImpl
import com.cyvilio.torrilor.polling.OrderPollingHTTP
import com.cyvilio.torrilor.sdk.env_config.RydSharedDependencies
import com.cyvilio.torrilor.station_flows.automatic.AutomaticOrderFlow
import com.cyvilio.torrilor.station_flows.event_tracking.EventTrackingFlow
import com.cyvilio.torrilor.station_flows.helper.OrderBasicInteractor
import com.cyvilio.torrilor.station_flows.manual.ManualOrderFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Hands every polled order to the order flows of its type (MANUAL: post-pay, AUTOMATIC: pre-pay,
 * each with event tracking), keeps the undo stack of selection states and turns polling and
 * stale-state failures into a failed order. Collection starts when the manager is built.
 */
class OrderFlowManager(
    private val coroutineScope: CoroutineScope,
    private val orderStateFlow: OrderStateFlow,
    private val flowStateManager: LibraryFlowStateManagerImpl,
    private val stateWatcher: LibraryStateWatcher,
    private val pollingManager: OrderPollingHTTP,
    private val staleStateWatcher: StaleStateWatcher,
    private val basicInteractor: Lazy<OrderBasicInteractor>,
    private val commandsHandler: Lazy<TorriLorCommandsHandler>,
    private val eventTrackingFlow: Lazy<EventTrackingFlow>,
) {

    /**
     * Only the automatic flow reacts to history changes (a supplying order seen again after a
     * restart is recovered).
     */
    private val historyFlowsByType: Map<OrderType, OrderFlow> by lazy {
        // This AutomaticOrderFlow is a separate instance from the one in flowsByOrderType, built
        // from the same interactor.
        mapOf(OrderType.AUTOMATIC to AutomaticOrderFlow(basicInteractor.value))
    }

    /**
     * Any order type not listed here has no flows, and its snapshots are dropped by the lookup in
     * the flowData collector; both lists share the single eventTrackingFlow instance.
     */
    private val flowsByOrderType: Map<OrderType, List<OrderFlow>> by lazy {
        mapOf(
            OrderType.MANUAL to listOf(
                ManualOrderFlow(basicInteractor.value, flowStateManager),
                eventTrackingFlow.value
            ),
            OrderType.AUTOMATIC to listOf(
                AutomaticOrderFlow(basicInteractor.value),
                eventTrackingFlow.value
            )
        )
    }

    init {
        // The three collectors are children of one launched job, so cancelling coroutineScope
        // stops all of them together.
        coroutineScope.launch {
            launch {
                // collectLatest cancels the block for an older item if it is still suspended when
                // a newer history item arrives, so a slow resume can be cut short.
                flowStateManager.historyFlow.collectLatest { historyItem ->
                    val newOrder = historyItem?.order ?: return@collectLatest
                    // A MANUAL order finds no entry here, so the check below is false and no
                    // resume happens.
                    val historyFlowForOrder = historyFlowsByType[newOrder.type]
                    if (historyFlowForOrder is AutomaticOrderFlow &&
                        newOrder.isProductSupplying && newOrder.state == OrderState.PRODUCT_PENDING
                    ) {
                        // the supplying order is resumed (the handler of PRODUCT_PENDING holds the resume)
                        historyFlowForOrder.handleProductPending(
                            newOrder,
                            historyItem.mostRecentOrderFlowData,
                            flowStateManager.getUserSelection()
                        )
                    }
                    // Nothing is tracked when no tracker is set; otherwise every history item with
                    // an order is reported, resumed or not, and a null stateHistory gives the text
                    // "null".
                    RydSharedDependencies.analyticsTracker?.trackEvent(
                        OnOrderHistoryChangeEvent(
                            currentOrderState = newOrder.state.toString(),
                            latestOrderHistoryEntry = newOrder.stateHistory?.lastOrNull().toString()
                        )
                    )
                }
            }

            launch {
                flowStateManager.flowData.collectLatest { orderFlowData ->
                    val newOrder = orderFlowData.order ?: return@collectLatest
                    // An order whose type has no flow list is skipped without any handler running.
                    val flows = flowsByOrderType[newOrder.type] ?: return@collectLatest
                    // Read once per snapshot, so every flow for this order sees the same
                    // selection.
                    val selection = flowStateManager.getUserSelection()
                    // Flows run in list order, so for MANUAL the ManualOrderFlow handler finishes
                    // before event tracking sees the same state.
                    flows.forEach { flow ->
                        when (newOrder.state) {
                            // Each state calls the OrderFlow method named after it, with the same
                            // order, snapshot and selection passed to each flow.
                            OrderState.CREATED -> flow.handleCreated(newOrder, orderFlowData, selection)
                            OrderState.PAYMENT_PENDING -> flow.handlePaymentPending(newOrder, orderFlowData, selection)
                            OrderState.PAYMENT_AUTHORIZED -> flow.handlePaymentAuthorized(newOrder, orderFlowData, selection)
                            OrderState.PRODUCT_PENDING -> flow.handleProductPending(newOrder, orderFlowData, selection)
                            OrderState.PRODUCT_ACQUIRED -> flow.handleProductAcquired(newOrder, orderFlowData, selection)
                            OrderState.READY_FOR_INVOICE -> flow.handleReadyForInvoice(newOrder, orderFlowData, selection)
                            OrderState.COMPLETED -> flow.handleCompleted(newOrder, orderFlowData, selection)
                            OrderState.CANCELED -> flow.handleCanceled(newOrder, orderFlowData, selection)
                            OrderState.REJECTED -> flow.handleRejected(newOrder, orderFlowData, selection)
                            OrderState.FAILED -> flow.handleFailed(newOrder, orderFlowData, selection)
                            OrderState.PROBLEM -> flow.handleProblem(newOrder, orderFlowData, selection)
                            OrderState.RECOVERING -> flow.handleRecovering(newOrder, orderFlowData, selection)
                            OrderState.UNKNOWN -> flow.handleUnknown(newOrder, orderFlowData, selection)
                        }
                    }
                }
            }

            // Undoable states (fuel type, amount) stack up so Back can return to the previous
            // one; any other state clears the stack.
            launch {
                // Example: Undoable A, then Undoable B, then a plain state C gives current A with
                // an empty stack, then current B with stack [A], then a cleared stack. StateFlow
                // skips a value equal to the last one, so a repeated state is never pushed twice.
                orderStateFlow.state.collectLatest { state ->
                    if (state is Undoable) {
                        stateWatcher.currentState?.let { stateWatcher.undoStates.addLast(it) }
                        stateWatcher.currentState = state
                    } else {
                        stateWatcher.clearUndoStates()
                    }
                }
            }
        }

        // When retries run out, the undo stack is cleared first and the order fails as
        // NoInternetError.
        pollingManager.maxRetriesCallback = {
            stateWatcher.clearUndoStates()
            basicInteractor.value.failOrder(TorriLorError.NoInternetError, true)
        }
        // A polling error is passed through unchanged to failOrder.
        pollingManager.errorCallback = { error ->
            basicInteractor.value.failOrder(error, true)
        }
        // A stale state fails the order the same way as a polling error.
        staleStateWatcher.onStale = { error ->
            basicInteractor.value.failOrder(error, true)
        }
    }

    /**
     * The first call builds the commands handler through its Lazy.
     */
    fun sendTopUpCommand(command: TopUpCommand) {
        commandsHandler.value.handleCommand(command)
    }

    /**
     * Exposes the implementation only through the narrower interface type.
     */
    fun getFlowStateManager(): LibraryOrderFlowDataStateManager = flowStateManager

    /**
     * This builds the interactor on first use, if no flow or callback has already done so.
     */
    fun getBasicInteractor(): OrderBasicInteractor = basicInteractor.value
}
