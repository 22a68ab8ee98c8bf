/*
 * Provides the two state watchers. The stale one observes the same order state and scope as the
 * rest of the pay flow, while stateWatcher takes no dependencies.
 */
package com.cyvilio.torrilor.di.modules

import com.cyvilio.torrilor.state_watcher.CoroutineStaleStateWatcher
import com.cyvilio.torrilor.state_watcher.LibraryStateWatcherImpl

class UtilsModule(
    state: StateModule,
    coroutines: CoroutinesModule,
) {
    val stateWatcher: Lazy<LibraryStateWatcherImpl> = lazy { LibraryStateWatcherImpl() }
    val staleStateWatcher: Lazy<CoroutineStaleStateWatcher> = lazy {
        CoroutineStaleStateWatcher(orderStateFlow = state.orderState, scope = coroutines.scope)
    }
}
