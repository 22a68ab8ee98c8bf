package com.cyvilio.native_tanktaler_android.main.common.state_event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Use this helper to react to triggered [StateEvent] for navigation purposes.
 *
 * The only difference between this Composable and [EventEffect] is that this one marks the event as consumed
 * before running [action]
 *
 * @property onConsumed You should pass the call to mark event consumed in your ViewModel
 * @property action Actual action that is being run exactly once each time a [StateEvent] is triggered
 */
@Composable
fun <T> NavigationEventEffect(
    event: StateEvent<T>,
    onConsumed: () -> Unit,
    action: suspend (T) -> Unit,
) {
    LaunchedEffect(event) {
        if (event is StateEvent.Triggered) {
            // Consumed first so a cancelled action never replays; the resulting key change can
            // cancel an action that is still suspended.
            onConsumed()
            action(event.content)
        }
    }
}
