/*
 * On every camera move, under the snap model's lock and only once it is initialized, refreshes the
 * default center and zoom and passes a computed value to percentage.k.
 */
package com.cyvilio.native_tanktaler_android.view.main_map

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.cyvilio.native_tanktaler_android.util.functions.cameraCenter
import com.cyvilio.native_tanktaler_android.util.functions.cameraZoom
import com.cyvilio.native_tanktaler_android.view.main_map.snapping.`MapSnapViewModel$onMapCameraMove$$inlined$executeWithLockIfInitialized$lambda$1`

internal class MapCameraMoveListener(private val fragment: MainMapFragment, private val map: MapboxMap) : MapboxMap.OnCameraMoveListener {
	override fun onCameraMove() {
		val model = fragment.mapSnapViewModel
		val lock = model.lock
		lock.lock()
		try {
			if (model.initialized) {
				model.defaultLatLng = map.cameraPosition.cameraCenter
				model.defaultZoom = map.cameraPosition.cameraZoom
				// 1f is passed as the default; the result is cast to Number, so any numeric type
				// becomes a Float.
				val distance = (model.computeOrDefault(1f,
						`MapSnapViewModel$onMapCameraMove$$inlined$executeWithLockIfInitialized$lambda$1`(model, map)) as Number).toFloat()
				model.percentage.k(distance)
			}
		} finally {
			lock.unlock()
		}
	}
}
