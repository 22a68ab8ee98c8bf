/*
 * When the camera stops, records its center and zoom as the snap model's defaults and may trigger
 * snapping, all under the model's lock and only once the model is initialized.
 */
package com.cyvilio.native_tanktaler_android.view.main_map

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.cyvilio.native_tanktaler_android.util.functions.cameraCenter
import com.cyvilio.native_tanktaler_android.util.functions.cameraZoom
import com.cyvilio.native_tanktaler_android.view.main_map.snapping.MapMovementState

internal class MapCameraIdleListener(private val fragment: MainMapFragment, private val map: MapboxMap) : MapboxMap.OnCameraIdleListener {
	override fun onCameraIdle() {
		val model = fragment.mapSnapViewModel
		val latLng = map.cameraPosition.cameraCenter
		val zoom = map.cameraPosition.cameraZoom
		val lock = model.lock
		lock.lock()
		try {
			if (model.initialized) {
				model.defaultLatLng = latLng
				model.defaultZoom = zoom
				// Idle snaps directly; after a finished gesture or animation the state is reset to
				// Idle before snapping; user interaction states are left alone.
				when (model.movementState) {
					MapMovementState.Idle -> {
						model.snapIfNecessary(latLng, zoom)
					}
					MapMovementState.UserEndedInteraction,
					MapMovementState.Animating -> {
						model.setMovementState(MapMovementState.Idle)
						model.snapIfNecessary(latLng, zoom)
					}
					else -> Unit
				}
			}
		} finally {
			lock.unlock()
		}
	}
}
