/*
 * Turns one no-argument action into a one-argument callback. The mode decides what type the
 * argument must have and what value is returned.
 */
package map.callbacks

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

class MapEventCallback(
    val mode: Int,
    val onAction : Function0<Unit>
) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        when (mode) {
            0 -> {
                // The cast only checks the type: a wrong argument throws ClassCastException before
                // the action runs.
                p1 as LatLng
                onAction.invoke()
                return Unit
            }
            1 -> {
                p1 as Marker
                onAction.invoke()
                return true
            }
            2 -> {
                p1 as Marker
                onAction.invoke()
                return true
            }
            else -> {
                // runs the action only once every value in the map is true
                val map = p1 as Map<*, *>
                // Each value is cast to Boolean, so a null or non-Boolean value throws, and an
                // empty map passes the check and runs the action.
                if (map.values.all { it as Boolean }) {
                    onAction.invoke()
                }
                return Unit
            }
        }
    }
}
