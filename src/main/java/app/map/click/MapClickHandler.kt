/*
 * Adapts one map callback to handleMapClick, choosing by mode whether the incoming value is a
 * LatLng from a map tap or a Marker whose position is used. Both paths pass the same point list,
 * camera state, coroutine scope and two marker callbacks, so only the source of the coordinate and
 * the return value differ.
 */
package app.map.click

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.compose.CameraPositionState
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.handlers.handleMapClick
import kotlinx.coroutines.internal.ContextScope

class MapClickHandler(
    @JvmField val zoomFeature: List<*>,
    @JvmField val zoomBounds: CameraPositionState,
    @JvmField val zoomLevel: ContextScope,
    @JvmField val centerOn: Function1<Any?, Any?>,
    @JvmField val markersOnMap: Function1<Any?, Any?>,
    @JvmField val mode: Int
) : Function1<Any?, Any?> {

    override fun invoke(result: Any?): Any? {
        // Mode 0 returns Unit and any other mode returns true, the Boolean a marker click listener
        // expects. A value of the wrong type for the mode throws ClassCastException.
        when (mode) {
            0 -> {
                handleMapClick(
                    points = zoomFeature,
                    cameraPositionState = zoomBounds,
                    latLng = result as LatLng,
                    coroutineScope = zoomLevel,
                    onTankerMarkerClick = centerOn,
                    onPoiMarkerClick = markersOnMap
                )
                return Unit
            }
            else -> {
                val marker = result as Marker
                val latLng = marker.position
                handleMapClick(
                    points = zoomFeature,
                    cameraPositionState = zoomBounds,
                    latLng = latLng,
                    coroutineScope = zoomLevel,
                    onTankerMarkerClick = centerOn,
                    onPoiMarkerClick = markersOnMap
                )
                return true
            }
        }
    }
}
