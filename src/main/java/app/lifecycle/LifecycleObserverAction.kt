/*
 * Reacts to lifecycle events from an owner it is registered with, in one of four ways picked by
 * [mode]. The type of [first] and [second] depends on the mode and is cast on each event, so a
 * wrong pair fails with ClassCastException at the first event. Three modes act only when the event
 * equals a trigger event, while the map mode handles every event and then records it.
 */
package app.lifecycle

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus
import com.google.android.gms.maps.MapView

/**
 * [mode] 0: requests one permission on the trigger event [first],
 * 1: requests each permission of a list on the trigger event,
 * 2: forwards lifecycle events to a [MapView], keeping the previous event in [first],
 * otherwise: runs the current callback held in [second] on the trigger event.
 */
@OptIn(ExperimentalPermissionsApi::class)
class LifecycleObserverAction(
    @JvmField val mode: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (mode) {
            0 -> {
                val permission = second as PermissionState
                // The request is launched only when the status is anything but Granted, so a
                // permission that is already granted is left alone on every later trigger event.
                if (event == first as Lifecycle.Event && permission.status != PermissionStatus.Granted) {
                    permission.launchPermissionRequest()
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val permissions = second as List<PermissionState>
                if (event == first as Lifecycle.Event) {
                    // Each permission in the list that is not granted is requested, in list order;
                    // an empty list does nothing.
                    permissions.forEach {
                        if (it.status != PermissionStatus.Granted) {
                            it.launchPermissionRequest()
                        }
                    }
                }
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val previousState = first as MutableState<Lifecycle.Event>
                val mapView = second as MapView
                event.targetState
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        // onCreate is skipped when the last recorded event was ON_STOP; otherwise
                        // it is called with a new empty Bundle.
                        if (previousState.value != Lifecycle.Event.ON_STOP) {
                            mapView.onCreate(Bundle())
                        }
                    }
                    Lifecycle.Event.ON_START -> {
                        mapView.onStart()
                    }
                    Lifecycle.Event.ON_RESUME -> {
                        mapView.onResume()
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        mapView.onPause()
                    }
                    Lifecycle.Event.ON_STOP -> {
                        mapView.onStop()
                    }
                    // ON_DESTROY is recorded below but not passed to the MapView.
                    Lifecycle.Event.ON_DESTROY -> {
                    }
                    else -> {
                        // Of the Lifecycle.Event values, only ON_ANY reaches this branch, and it
                        // ends in an exception before anything is recorded.
                        throw IllegalStateException()
                    }
                }
                // Stored after each handled event so that the next ON_CREATE can check which event
                // came before it.
                previousState.value = event
            }
            else -> {
                // The callback is read from the state when the event arrives, so the value most
                // recently written to it runs, not the one held when the observer was made.
                if (event == first as Lifecycle.Event) {
                    @Suppress("UNCHECKED_CAST")
                    (second as MutableState<() -> Unit>).value.invoke()
                }
            }
        }
    }
}
