package com.cyvilio.torrilor.manager

import app.manager.init.OrderFlowsProvider
import com.cyvilio.ryd.analytics.sdk.events.torrilor.states.OnOrderHistoryChangeEvent
import com.cyvilio.torrilor.api.core.model.OrderState
import com.cyvilio.torrilor.api.core.model.OrderState.*
import com.cyvilio.torrilor.api.core.utils.TopUpCommand
import com.cyvilio.torrilor.api.core.utils.Undoable
import com.cyvilio.torrilor.handler.TorriLorCommandsHandlerImpl
import com.cyvilio.torrilor.inner_flow.LibraryFlowStateManagerImpl
import com.cyvilio.torrilor.polling.OrderPollingHTTP
import com.cyvilio.torrilor.sdk.env_config.RydSharedDependencies
import com.cyvilio.torrilor.state_watcher.CoroutineStaleStateWatcher
import com.cyvilio.torrilor.state_watcher.LibraryStateWatcherImpl
import com.cyvilio.torrilor.station_flows.automatic.AutomaticOrderFlow
import com.cyvilio.torrilor.station_flows.helper.OrderBasicInteractor
import com.cyvilio.rydpaysdk.inner_flow.LibraryOrderFlowDataStateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class OrderFlowManager {

    /**
     * All collectors and collaborators share this scope. Dispatchers.Default keeps collection off
     * the main thread.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    internal val orderStateFlow = lazy { OrderStateFlow() }

    private val stateWatcher = lazy {
        LibraryStateWatcherImpl(
            coroutineScope = coroutineScope,
            topUpCommandsHandler = commandsHandler.value
        )
    }

    private val flowStateManager = lazy {
        LibraryFlowStateManagerImpl(
            coroutineScope = coroutineScope
        )
    }

    private val commandsHandler = lazy {
        TorriLorCommandsHandlerImpl(
            coroutineScope = coroutineScope,
            stateWatcher = stateWatcher.value,
            orderInteractor = orderApiClient.value,
            flowStateManager = flowStateManager.value,
            authToken = NetworkDependencies.getRydJwtToken()
        )
    }

    private val basicInteractor = lazy {
        OrderBasicInteractor(
            flowStateManager = flowStateManager.value
        )
    }

    private val orderApiClient = lazy {
        OrderApiClientImpl(
            orderApiService = LibraryDependencies.provideApiRetrofit()
        )
    }

    private val pollingManager = lazy {
        OrderPollingHTTP(
            coroutineScope = coroutineScope,
            orderInteractor = orderApiClient.value,
            flowStateManager = flowStateManager.value
        )
    }

    private val historyFlowsByType = lazy {
        OrderFlowsProvider.createHistoryFlowsByType(
            orderPollingManager = pollingManager.value,
            barcodeFlowClient = TopUp,
            coroutineScope = coroutineScope)
    }

    private val flowsByOrderType = lazy {
        OrderFlowsProvider.createFlowsByOrderType(
            orderBasicInteractor = basicInteractor.value,
            orderPollingManager = pollingManager.value,
            barcodeFlowClient = TopUp,
            coroutineScope = coroutineScope)
    }

    /**
     * Collectors start as soon as the manager is constructed, which forces flowStateManager, the
     * flow maps and pollingManager to be created here.
     */
    init {
        val staleWatcher = lazy {
            CoroutineStaleStateWatcher(
                coroutineScope = coroutineScope,
                userSelectionProvider = flowStateManager.value
            )
        }

        coroutineScope.launch {
            launch {
                // collectLatest cancels handling of the previous history item if it is still
                // suspended when a new one arrives.
                flowStateManager.value.historyFlow.collectLatest { historyItem ->
                    val newOrder = historyItem?.order
                    val historyFlowForOrder = historyFlowsByType.value[newOrder?.type]
                    val currentSelection = flowStateManager.value.getUserSelection()
                    val mostRecentOrderFlowData = historyItem?.mostRecentOrderFlowData

                    if(newOrder != null && mostRecentOrderFlowData != null) {
                        // Only automatic flows are recovered from history, and only while the
                        // order is still supplying product in PRODUCT_PENDING.
                        if(historyFlowForOrder is AutomaticOrderFlow) {
                            if(newOrder.isProductSupplying && newOrder.state == OrderState.PRODUCT_PENDING) {
                                historyFlowForOrder.handleRecovering(newOrder, mostRecentOrderFlowData, currentSelection)
                            }
                        }

                        // The from value is the order's current state and the to value is the last
                        // stateHistory entry. A null or empty history gives the text "null".
                        val orderHistoryEvent = OnOrderHistoryChangeEvent(
                            fromOrderStateString = newOrder.state.toString(),
                            toOrderStateString = newOrder.stateHistory?.lastOrNull().toString()
                        )
                        // Nothing is tracked when no analytics tracker is set.
                        RydSharedDependencies.analyticsTracker?.trackEvent(orderHistoryEvent)
                    }
                }
            }

            launch {
                flowStateManager.value.flowData.collectLatest { orderFlowData ->
                    val newOrder = orderFlowData.order
                    // A null order or an unmapped type gives null here, and the emission is then
                    // skipped.
                    val marketFlowsForType = flowsByOrderType.value[newOrder?.type]
                    // The selection is read on each emission, so handlers see the selection
                    // current at that moment.
                    val currentSelection = flowStateManager.value.getUserSelection()

                    if(newOrder != null && marketFlowsForType != null) {
                        // Every handler for the type receives the same state, in list order. A
                        // suspending handler can be cancelled by the next emission before later
                        // handlers run.
                        marketFlowsForType.forEach { handler ->
                            when (newOrder.state) {
                                CREATED -> {
                                    handler.handleCreated(newOrder, orderFlowData, currentSelection)
                                }

                                READY_FOR_INVOICE -> {
                                    handler.handleReadyForInvoice(
                                        newOrder,
                                        orderFlowData,
                                        currentSelection
                                    )
                                }

                                PAYMENT_PENDING -> {
                                    handler.handlePaymentPending(
                                        newOrder,
                                        orderFlowData,
                                        currentSelection
                                    )
                                }

                                PAYMENT_AUTHORIZED -> {
                                    handler.handlePaymentAuthorized(
                                        newOrder,
                                        orderFlowData,
                                        currentSelection
                                    )
                                }

                                RECOVERING -> {
                                    handler.handleRecovering(
                                        newOrder,
                                        orderFlowData,
                                        currentSelection
                                    )
                                }

                                PRODUCT_PENDING -> {
                                    handler.handleProductPending(
                                        newOrder,
                                        orderFlowData,
                                        currentSelection
                                    )
                                }

                                PRODUCT_ACQUIRED -> {
                                    handler.handleProductAcquired(
                                        newOrder,
                                        orderFlowData,
                                        currentSelection
                                    )
                                }

                                PROBLEM -> {
                                    handler.handleProblem(
                                        newOrder,
                                        orderFlowData,
                                        currentSelection
                                    )
                                }

                                COMPLETED -> {
                                    handler.handleCompleted(
                                        newOrder,
                                        orderFlowData,
                                        currentSelection
                                    )
                                }

                                CANCELED -> {
                                    handler.handleCanceled(newOrder, orderFlowData, currentSelection)
                                }

                                REJECTED -> {
                                    handler.handleRejected(newOrder, orderFlowData, currentSelection)
                                }

                                FAILED -> {
                                    handler.handleFailed(newOrder, orderFlowData, currentSelection)
                                }

                                UNKNOWN -> {
                                    handler.handleUnknown(newOrder, orderFlowData, currentSelection)
                                }
                            }
                        }
                    }
                }
            }
        }

        coroutineScope.launch {
            // Undoable states form a stack. With A and B undoable and C not, A leaves current=A
            // and the stack empty, B pushes A and sets current=B, and C clears both. StateFlow
            // drops a value equal to the last one, so a repeated state never pushes a duplicate.
            orderStateFlow.value.state.collectLatest { state ->
                val watcher = stateWatcher.value
                // Undoable states are kept as history; any other state resets it
                if (state is Undoable) {
                    watcher.currentState?.let { watcher.undoStates.addLast(it) }
                    watcher.currentState = state
                } else {
                    watcher.undoStates.clear()
                    watcher.currentState = null
                }
            }
        }

        pollingManager.value.apply {
            // Reaching the retry limit drops all undo history.
            maxRetriesCallback = {
                stateWatcher.value.clearUndoStates() //Clear history on reach max tries
            }

            // The cast requires the error to be an Exception or null.
            errorCallback = { error ->
                flowStateManager.value.setError(
                    error as Exception?
                )
            }
        }

        // staleWatcher is local and lazy, so this access is what creates it. Stale states other
        // than the three matched ones raise no error.
        staleWatcher.value.apply {
            onStale = { staleState: StaleState ->
                when (staleState) {
                    is StaleState.StaleProductAcquired -> {
                        // An order stuck after the product was acquired is reported as an
                        // unexpected system error.
                        flowStateManager.value.setError(
                            errorWithTextID = ErrorTypeWithTextId(
                                errorType = UnknownOrderState,
                                stringId = R.string.error_system_unexpected
                            ),
                            errorStale = IllegalStateException("Order stuck in $staleState")
                        )
                    }

                    is StaleState.StaleTopUpJob,
                    is StaleState.StaleProductSupplyJob -> {
                        // A stale top-up or supply job is reported with the stale-state message.
                        flowStateManager.value.setError(
                            errorWithTextID = ErrorTypeWithTextId(
                                errorType = StaleStateForTooLong,
                                stringId = R.string.error_stale
                            ),
                            errorStale = IllegalStateException("Order left in $staleState")
                        )
                    }

                    else -> {
                        //do nothing
                    }
                }
            }
        }
    }

    /**
     * The cast always holds because commandsHandler is built as TorriLorCommandsHandlerImpl.
     */
    fun sendTopUpCommand(command: TopUpCommand) {
        (commandsHandler.value as TorriLorCommandsHandlerImpl).handleCommand(command)
    }

    fun getFlowStateManager(): LibraryOrderFlowDataStateManager {
        return flowStateManager.value
    }

    fun getBasicInteractor(): OrderBasicInteractor {
        return basicInteractor.value
    }
}
