/*
 * Polls one order by collecting a flow from ProcessPendingOrderUseCase on the IO dispatcher and
 * reacting to each result. A success stores the order in the flow-data state manager and starts or
 * resets the stale-state watcher. Connectivity, timeout and server-connect errors emit a top-up
 * event and relaunch polling after a delay until the retry limit is reached. Any other error stops
 * polling and is passed to errorCallback. The collector and the retry coroutine share pollingJob,
 * retryJob and retryCount, and stopPolling cancels both jobs.
 */
package com.cyvilio.torrilor.polling

import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.core.utils.TopUpActionEventResult
import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.torrilor.api.domain.usecase.ProcessPendingOrderUseCase
import com.cyvilio.torrilor.manager.OrderStateFlow
import com.cyvilio.torrilor.platform.CoroutineDispatchers
import com.cyvilio.torrilor.sdk.env_config.GlobalConfiguration
import com.cyvilio.torrilor.state_watcher.CoroutineStaleStateWatcher
import com.cyvilio.rydpaysdk.common.TorriLorResult
import com.cyvilio.rydpaysdk.inner_flow.LibraryOrderFlowDataStateManager
import com.cyvilio.rydpaysdk.polling.OrderPollingManager
import com.cyvilio.rydpaysdk.state_watcher.StaleStateWatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class OrderPollingHTTP(
    private val orderStateFlow: OrderStateFlow,
    private val processPendingOrderUseCase: ProcessPendingOrderUseCase,
    private val orderFlowDataStateManager: LibraryOrderFlowDataStateManager,
    private val scope: CoroutineScope,
    private val staleStateWatcher: StaleStateWatcher,
    private val dispatchers: CoroutineDispatchers,
) : OrderPollingManager {

    /**
     * Only one collection runs at a time, because startPolling cancels the previous job before
     * replacing it.
     */
    private var pollingJob: Job? = null
    private var retryJob: Job? = null
    private var retryCount = 0

    var maxRetriesCallback: (() -> Unit)? = null
    var errorCallback: ((TorriLorError) -> Unit)? = null

    /**
     * The retry coroutine also calls this, so each retry restarts the whole flow.
     */
    override fun startPolling(orderId: String) {
        pollingJob?.cancel()

        pollingJob =
            scope.launch(context = dispatchers.ioDispatcher) {
                // The interval is read on every start, so config changes take effect from the next
                // retry.
                val interval = GlobalConfiguration.pollingConfig.interval
                val pendingFlow = processPendingOrderUseCase.execute(interval, orderId)

                // collectLatest cancels the handling of an earlier result when a newer result
                // arrives.
                pendingFlow
                    .collectLatest { result ->
                        when (result) {
                            is TorriLorResult.Success -> {
                                handleSuccess(result)
                            }

                            is TorriLorResult.Error -> {
                                // Stop the stale-state watcher and reset its state
                                val watcher = staleStateWatcher as CoroutineStaleStateWatcher
                                // The injected watcher must be a CoroutineStaleStateWatcher,
                                // because its tick count and job are reset directly rather than
                                // through the interface.
                                watcher.staleTicks = 0
                                watcher.watchJob?.cancel()
                                watcher.watchJob = null
                                when (val error = result.error) {
                                    is TorriLorError.NoInternetError,
                                    is TorriLorError.TimeoutError,
                                    is TorriLorError.ServerConnectError,
                                    -> {
                                        // With maxRetries set to 3, errors at counts 0, 1 and 2
                                        // schedule retries. The fourth consecutive error, at count
                                        // 3, invokes maxRetriesCallback.
                                        if (retryCount >= GlobalConfiguration.pollingConfig.maxRetries) {
                                            maxRetriesCallback?.invoke()
                                            stopPolling()
                                            // Keeps the count at or above the limit, so a later
                                            // connection error goes straight to this branch until
                                            // a success resets it.
                                            retryCount = Int.MAX_VALUE
                                        } else {
                                            when (error) {
                                                is TorriLorError.NoInternetError -> {
                                                    orderStateFlow.topUpEvents.tryEmit(
                                                        TopUpActionEventResult.ResolvingInternetProblems,
                                                    )
                                                }

                                                is TorriLorError.TimeoutError,
                                                is TorriLorError.ServerConnectError,
                                                -> {
                                                    orderStateFlow.topUpEvents.tryEmit(
                                                        TopUpActionEventResult.ResolvingTimeoutProblems,
                                                    )
                                                }

                                                else -> Unit
                                            }
                                            // Restart polling after the configured delay
                                            retryJob =
                                                scope.launch {
                                                    // Runs on the scope's own context rather than the IO
                                                    // dispatcher, and stopPolling can cancel it during
                                                    // this delay.
                                                    delay(GlobalConfiguration.pollingConfig.initialDelay)
                                                    // The count is raised only after the delay, so a
                                                    // retry cancelled during the wait does not use up
                                                    // the limit.
                                                    retryCount += 1
                                                    startPolling(orderId = orderId)
                                                }
                                        }
                                    }

                                    else -> {
                                        // Other error types are final: polling stops with no
                                        // retry.
                                        stopPolling()
                                        errorCallback?.invoke(result.error)
                                    }
                                }
                            }
                        }
                    }
            }
    }

    /**
     * retryCount is left as it is, so a later startPolling continues counting from the current
     * value.
     */
    override fun stopPolling() {
        pollingJob?.cancel()
        retryJob?.cancel()
    }

    private fun handleSuccess(result: TorriLorResult.Success<Order>) {
        // The watcher runs only while the order reports that it can go stale; otherwise it is
        // stopped and its ticks are cleared.
        if (result.data.canOrderStaleWhilePolling()) {
            staleStateWatcher.start()
        } else {
            // Stop the stale-state watcher and reset its state
            val watcher = staleStateWatcher as CoroutineStaleStateWatcher
            watcher.staleTicks = 0
            watcher.watchJob?.cancel()
            watcher.watchJob = null
        }
        // Any success clears the retry count.
        retryCount = 0
        orderFlowDataStateManager.updateFlowDataWith { copy(order = result.data) }
    }
}
