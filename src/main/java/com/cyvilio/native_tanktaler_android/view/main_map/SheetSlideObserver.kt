/*
 * Forwards each observed value to onSheetSlide; anything but a non-null Float makes the cast
 * throw.
 */
package com.cyvilio.native_tanktaler_android.view.main_map

import androidx.lifecycle.Observer

internal class SheetSlideObserver(private val fragment: MainMapFragment) : Observer<Any?> {

	override fun onChanged(it: Any?) {
		fragment.onSheetSlide(it as Float)
	}
}
