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

    private var job: Job? = null
    private var staleCount = 0
    var onStale: ((TorriLorError) -> Unit)? = null

    internal fun start() {
        // Only one loop runs at a time. Calling start() again while it runs does nothing.
        if(job == null) {
            job = scope.launch {
                while(this.isActive) {
                    delay(GlobalConfiguration.staleConfig.stateIsStaleTime)
                    // The config is reread on every tick. With 60 s and 180 s, counts 0, 1 and 2
                    // emit events, and count 3 reaches the limit.
                    if(GlobalConfiguration.staleConfig.stateIsStaleTime * staleCount < GlobalConfiguration.staleConfig.maxAllowedStaleTime) {
                        orderStateFlow.topUpEvents.tryEmit(TopUpActionEventResult.OrderStateIsStale(staleCount))
                        staleCount++
                    } else {
                        onStale?.invoke(TorriLorError.OrderStaleError)
                        // Resetting the count and clearing job let start() launch a fresh loop
                        // later. Cancel ends this loop at its next isActive check.
                        staleCount = 0
                        job?.cancel()
                        job = null
                    }
                }
            }
        }
    }
}
