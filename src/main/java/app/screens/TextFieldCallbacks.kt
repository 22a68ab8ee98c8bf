/*
 * Handles text field events for four kinds. What the two state fields hold depends on kind: a
 * string, a lifecycle owner, a focus flag or a label. Every kind returns Unit except kind 1, which
 * returns a disposable for a lifecycle observer.
 */
package app.screens

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.FocusStateImpl
import androidx.lifecycle.LifecycleOwner
import app.common.BaseScreenLambda
import com.cyvilio.native_tanktaler_android.core.common.util.LifecycleObserverDisposable

class TextFieldCallbacks(
    private val text: MutableState<Any?>,
    private val expanded: MutableState<Any?>,
    private val kind: Int,
) : (Any) -> Any {
    override fun invoke(arg: Any): Any {
        when (kind) {
            0 -> {
                val value = arg as String
                // A picked value replaces the text and collapses the list.
                text.value = value
                expanded.value = false
            }
            1 -> {
                val scope = arg as DisposableEffectScope
                // Here text must hold a LifecycleOwner. The returned LifecycleObserverDisposable
                // pairs its lifecycle with the observer built from expanded.
                val lifecycleOwner = text.value as LifecycleOwner
                val lifecycle = lifecycleOwner.lifecycle
                val observer = BaseScreenLambda(expanded, 3)
                lifecycle.a(observer)
                return LifecycleObserverDisposable(lifecycle, observer)
            }
            2 -> {
                val focusState = arg as FocusState
                // Here text holds a Boolean. It changes only when it differs from the focus
                // state's b(), and when it becomes true, expanded is also set to false.
                if ((text.value as Boolean) != (focusState as FocusStateImpl).b()) {
                    text.value = focusState.b()
                    if (text.value as Boolean) {
                        expanded.value = false
                    }
                }
            }
            else -> {
                val focusState = arg as FocusState
                // Shows the "0 km" placeholder only when a() is false on the focus state and the
                // text is empty; otherwise the label becomes empty.
                if (!(focusState as FocusStateImpl).a() && (text.value as CharSequence).isEmpty()) {
                    expanded.value = "0 km"
                } else {
                    expanded.value = ""
                }
            }
        }
        return Unit
    }
}
