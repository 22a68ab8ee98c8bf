/*
 * Launches one coroutine that wakes every stale interval and, while elapsed stale time stays under
 * the configured maximum, emits OrderStateIsStale with the tick count to the order state flow.
 * Past that maximum it reports OrderStaleError through onStale and ends the loop.
 */
package com.cyvilio.torrilor.state_watcher

import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.core.utils.TopUpActionEventResult
import com.cyvilio.torrilor.manager.OrderStateFlow
import com.cyvilio.torrilor.sdk.env_config.GlobalConfiguration
import com.cyvilio.rydpaysdk.state_watcher.StaleStateWatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CoroutineStaleStateWatcher(
    private val orderStateFlow: OrderStateFlow,
    private val scope: CoroutineScope
) : StaleStateWatcher {

    internal var watchJob: Job? = null
    internal var staleTicks = 0
    override var onStale: ((TorriLorError) -> Unit)? = null

    override fun start() {
        // Repeated start() calls do nothing while a loop is live.
        if(watchJob == null) {
            watchJob = scope.launch {
                while(this.isActive) {
                    delay(GlobalConfiguration.staleConfig.stateIsStaleTime)
                    // With 60 s and 180 s, ticks 0, 1 and 2 emit (0, 60 and 120 are below 180). On
                    // the fourth wake, 180 is not below 180, so the error fires about 240 s after
                    // start.
                    if(GlobalConfiguration.staleConfig.stateIsStaleTime * staleTicks < GlobalConfiguration.staleConfig.maxAllowedStaleTime) {
                        orderStateFlow.topUpEvents.tryEmit(TopUpActionEventResult.OrderStateIsStale(staleTicks))
                        staleTicks++
                    } else {
                        onStale?.invoke(TorriLorError.OrderStaleError)
                        // Resetting the count and clearing watchJob let start() launch a fresh loop
                        // later. Cancel ends this loop at its next isActive check.
                        staleTicks = 0
                        watchJob?.cancel()
                        watchJob = null
                    }
                }
            }
        }
    }
}
