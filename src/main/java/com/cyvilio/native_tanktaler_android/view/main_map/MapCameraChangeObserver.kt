/*
 * Turns camera-change events from LiveData into camera moves on the fragment's map.
 */
package com.cyvilio.native_tanktaler_android.view.main_map

import androidx.lifecycle.Observer
import com.cyvilio.ryd.utils.LiveDataEvent

internal class MapCameraChangeObserver(private val fragment: MainMapFragment) : Observer<Any?> {

	override fun onChanged(it: Any?) {
		val value = (it as LiveDataEvent<*>).getContentIfNotHandled() as MapCameraChange?
		if (value != null) {
			// updateMarkersCenter runs only after an animated move finishes; instant or cancelled
			// moves skip it.
			fragment.mapCameraOperator.moveCamera(value) {
				fragment.updateMarkersCenter()
			}
		}
	}
}
