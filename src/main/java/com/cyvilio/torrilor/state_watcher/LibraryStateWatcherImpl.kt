package com.cyvilio.torrilor.state_watcher

import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.rydpaysdk.state_watcher.LibraryStateWatcher
import kotlin.collections.ArrayDeque

class LibraryStateWatcherImpl: LibraryStateWatcher {

    /**
     * Null means no top-up state is held.
     */
    private var state: TopUpState? = null
    private val queue = ArrayDeque<String>()
}
