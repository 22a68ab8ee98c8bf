package com.cyvilio.native_tanktaler_android.main.common.state_event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Use this helper to react to triggered [StateEvent]s.
 *
 * It launches a [androidx.compose.runtime.LaunchedEffect] that invokes action only when [event] is [StateEvent.Triggered].
 *
 * @property onConsumed You should pass the call to mark event consumed in your ViewModel
 * @property action Actual action that is being run exactly once each time a [StateEvent] is triggered
 */
@Composable
fun <T> EventEffect(
    event: StateEvent<T>,
    onConsumed: () -> Unit,
    action: suspend (T) -> Unit,
) {
    LaunchedEffect(event) {
        if (event is StateEvent.Triggered) {
            action(event.content)
            // Runs only after action completes; if the event changes or the composable leaves
            // composition first, the effect is cancelled and the event stays triggered.
            onConsumed()
        }
    }
}
