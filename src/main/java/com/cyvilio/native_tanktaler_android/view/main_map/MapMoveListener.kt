/*
 * Maps each stage of a user pan gesture onto the snap model's movement state, under the model's
 * lock and only once it is initialized.
 */
package com.cyvilio.native_tanktaler_android.view.main_map

import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.cyvilio.native_tanktaler_android.view.main_map.snapping.MapMovementState

internal class MapMoveListener(private val fragment: MainMapFragment) : MapboxMap.OnMoveListener {
	override fun onMoveBegin(detector: MoveGestureDetector) {
		val model = fragment.mapSnapViewModel
		val lock = model.lock
		lock.lock()
		try {
			if (model.initialized) {
				model.setMovementState(MapMovementState.UserInteractionStart)
			}
		} finally {
			// Unlocking in finally keeps the lock from staying held if a state change throws.
			lock.unlock()
		}
	}

	override fun onMove(detector: MoveGestureDetector) {
		val model = fragment.mapSnapViewModel
		val lock = model.lock
		lock.lock()
		try {
			if (model.initialized) {
				model.setMovementState(MapMovementState.UserInteractionMove)
			}
		} finally {
			lock.unlock()
		}
	}

	override fun onMoveEnd(detector: MoveGestureDetector) {
		val model = fragment.mapSnapViewModel
		val lock = model.lock
		lock.lock()
		try {
			if (model.initialized) {
				// MapCameraMoveStartedListener and MapCameraIdleListener both react to this state;
				// the idle one resets it to Idle and snaps.
				model.setMovementState(MapMovementState.UserEndedInteraction)
			}
		} finally {
			lock.unlock()
		}
	}
}
