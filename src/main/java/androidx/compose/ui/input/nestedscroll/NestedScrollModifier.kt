package androidx.compose.ui.input.nestedscroll

import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.NoInspectorInfo

/**
 * Add a [NestedScrollConnection] to this [Modifier], allowing participation in a scroll
 * interaction.
 *
 * When [dispatcher] is null, a remembered [NestedScrollDispatcher] is used instead. The
 * dispatcher in use gets the composition's coroutine scope, and the resulting
 * [NestedScrollModifierLocal] is remembered for the given [connection], dispatcher and scope.
 */
fun Modifier.nestedScroll(
    connection: NestedScrollConnection,
    dispatcher: NestedScrollDispatcher?
): Modifier =
    composed(inspectorInfo = NoInspectorInfo, factory = {
        val scope = rememberCoroutineScope()
        val actualDispatcher = dispatcher ?: remember { NestedScrollDispatcher() }
        remember(connection, actualDispatcher, scope) {
            // This runs only when the connection, dispatcher or scope changes, so the dispatcher
            // always holds the coroutine scope of the composition now using it.
            actualDispatcher.originNestedScrollScope = scope
            NestedScrollModifierLocal(connection, actualDispatcher)
        }
    })
