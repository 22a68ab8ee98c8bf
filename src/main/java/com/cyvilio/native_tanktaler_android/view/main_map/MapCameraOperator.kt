/*
 * Moves the map camera to a MapCameraChange target, either instantly or animated with a duration
 * chosen from the travel distance.
 */
package com.cyvilio.native_tanktaler_android.view.main_map

import com.google.android.gms.common.util.PlatformVersion
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.cyvilio.native_tanktaler_android.util.functions.cameraCenter

internal class MapCameraOperator {
	var map: MapboxMap? = null

	fun moveCamera(change: MapCameraChange, callback: (() -> Unit)?) {
		// Does nothing until map has been set.
		val map = map ?: return
		// Stop running camera transitions and gesture animations first.
		map.d.a()
		(map.f as MapView.GesturesManagerInteractionListener).`this$0`.r.e()
		// The instant branch never calls callback.
		if (!change.animate) {
			val cameraUpdate = PlatformVersion.t0(change.location, change.zoom)
			map.d.h(map, cameraUpdate, null)
		}
		else {
			val distance = map.cameraPosition.cameraCenter.distanceTo(change.location)
			// Comparisons are strict: distance 5000 gives 600, 200 gives 300, 6000 gives 1000.
			val time = when {
				distance > 5000 -> 1000
				distance > 200 -> 600
				else -> 300
			}
			val cameraUpdate = PlatformVersion.t0(change.location, change.zoom)
			// onCancel is empty, so callback fires only when the animation finishes.
			val cancelableCallback = callback?.let {
				object : MapboxMap.CancelableCallback {
					override fun onCancel() = Unit

					override fun onFinish() {
						it()
					}
				}
			}
			map.b(cameraUpdate, time, cancelableCallback)
		}
	}
}
