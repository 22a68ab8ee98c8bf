/*
 * Builds a fresh PoisViewModelFactory on each call, passing the BasicPoiRepository object itself
 * as its repository.
 */
package com.cyvilio.native_tanktaler_android.view.main_map

import com.cyvilio.native_tanktaler_android.core.poi.repository.BasicPoiRepository
import com.cyvilio.native_tanktaler_android.core.poi.viewModel.PoisViewModelFactory

internal object PoisViewModelFactoryProvider : () -> PoisViewModelFactory {
	override fun invoke() = PoisViewModelFactory(BasicPoiRepository)
}
