package com.cyvilio.rydpaysdk.state_watcher

import com.cyvilio.rydpaysdk.state_watcher.models.PopResult
import com.cyvilio.torrilor.api.core.utils.TopUpState

/**
 * Keeps the undoable selection states, so the flow can step back.
 */
interface LibraryStateWatcher {
    var currentState: TopUpState?

    val undoStates: ArrayDeque<TopUpState>

    /**
     * Takes the last stored undoable state off the stack, or Empty when there is none.
     */
    fun popState(): PopResult

    fun clearUndoStates()
}
