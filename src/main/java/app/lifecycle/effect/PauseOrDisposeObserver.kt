/*
 * Acts as a lifecycle observer that runs a resume block on each ON_RESUME and undoes its effect on
 * ON_PAUSE. The block's result is kept in a Ref supplied by the caller, so whoever created the Ref
 * can also see the current result. On pause, the stored result's view model navigation flag is set
 * back to false and the Ref is cleared.
 */
package app.lifecycle.effect

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph.OnPauseOrDisposeEffect
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update

class PauseOrDisposeObserver(private val effectScope: LifecycleResumePauseEffectScope,
                             private val resultRef: Ref.ObjectRef<LifecyclePauseOrDisposeEffectResult?>,
                             private val onResumeBlock: LifecycleResumePauseEffectScope.() -> LifecyclePauseOrDisposeEffectResult?) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // Each resume overwrites the Ref. A second resume without a pause in between
                // replaces the earlier result without resetting its flag.
                resultRef.element = effectScope.onResumeBlock()
            }

            Lifecycle.Event.ON_PAUSE -> {
                // Reset the navigation flag to false when the screen is paused
                resultRef.element?.let { pauseOrDisposeEffectResult ->
                    (pauseOrDisposeEffectResult as OnPauseOrDisposeEffect).viewModel.navigationEvent.update { false }
                }
                // Clearing the Ref means a later pause with no resume before it does nothing.
                resultRef.element = null
            }
            else -> {}
        }
    }
}
