/*
 * Supplies a fresh MapSnapViewModelFactory each time it is invoked as a function.
 */
package com.cyvilio.native_tanktaler_android.view.main_map

import com.cyvilio.native_tanktaler_android.view.main_map.snapping.MapSnapViewModelFactory

internal object MapSnapViewModelFactoryProvider : () -> MapSnapViewModelFactory {
	override fun invoke() = MapSnapViewModelFactory()
}
