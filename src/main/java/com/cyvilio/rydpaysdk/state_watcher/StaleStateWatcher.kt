package com.cyvilio.rydpaysdk.state_watcher

import com.cyvilio.torrilor.api.core.utils.TorriLorError

/**
 * Watches a running order for a state that stays the same for too long.
 */
interface StaleStateWatcher {
    var onStale: ((TorriLorError) -> Unit)?

    fun start()
}
