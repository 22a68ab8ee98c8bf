package com.cyvilio.native_tanktaler_android.main.common.state_event

/**
 * Used by ViewModel to communicate a state that "triggers" an action/event only once.
 *
 * It is more clean to use this instead of simple [Boolean] states and subsequent `state.also { it = false }` calls.
 *
 * @see EventEffect
 */
sealed class StateEvent<out T> {
    data object Consumed : StateEvent<Nothing>()

    /**
     * Compared by content: an equal Triggered replacing this one does not restart effects keyed on
     * it.
     */
    data class Triggered<T>(val content: T) : StateEvent<T>()
}
