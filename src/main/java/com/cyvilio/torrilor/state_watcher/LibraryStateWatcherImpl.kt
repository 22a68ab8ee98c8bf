/*
 * Keeps the current top-up state and a stack of earlier states in memory; popping takes the newest
 * entry, and clearing resets both.
 */
package com.cyvilio.torrilor.state_watcher

import com.cyvilio.rydpaysdk.state_watcher.LibraryStateWatcher
import com.cyvilio.rydpaysdk.state_watcher.models.PopResult
import com.cyvilio.torrilor.api.core.utils.TopUpState

class LibraryStateWatcherImpl: LibraryStateWatcher {

    override var currentState: TopUpState? = null
    override val undoStates = ArrayDeque<TopUpState>()

    /**
     * An empty stack yields PopResult.Empty instead of throwing.
     */
    override fun popState(): PopResult =
        undoStates.removeLastOrNull()?.let { PopResult.Element(it) } ?: PopResult.Empty

    override fun clearUndoStates() {
        undoStates.clear()
        currentState = null
    }
}
