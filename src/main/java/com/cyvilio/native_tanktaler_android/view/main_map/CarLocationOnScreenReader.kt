/*
 * Fills a caller's int array with the car button's screen position.
 */
package com.cyvilio.native_tanktaler_android.view.main_map

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView

internal class CarLocationOnScreenReader(private val fragment: MainMapFragment) : (IntArray) -> Unit {
	override fun invoke(carButtonLocationOnScreen: IntArray) {
		// Writes x to index 0 and y to index 1; requireView throws when the fragment has no view.
		fragment.requireView().findViewById<CarAvatarImageView>(R.id.bCar).getLocationOnScreen(carButtonLocationOnScreen)
	}
}
