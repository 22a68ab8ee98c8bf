/*
 * Marks camera moves that start for any reason other than 1 as Animating, under the snap model's
 * lock and only once it is initialized.
 */
package com.cyvilio.native_tanktaler_android.view.main_map

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.cyvilio.native_tanktaler_android.view.main_map.snapping.MapMovementState

internal class MapCameraMoveStartedListener(private val fragment: MainMapFragment) : MapboxMap.OnCameraMoveStartedListener {
	override fun onCameraMoveStarted(reason: Int) {
		if (reason != 1) {
			val model = fragment.mapSnapViewModel
			val lock = model.lock
			lock.lock()
			try {
				if (model.initialized) {
					// Only Idle and UserEndedInteraction change; every other state, including
					// Animating, stays as it is.
					when (model.movementState) {
						MapMovementState.Idle,
						MapMovementState.UserEndedInteraction -> {
							model.setMovementState(MapMovementState.Animating)
						}
						else -> Unit
					}
				}
			} finally {
				lock.unlock()
			}
		}
	}
}
