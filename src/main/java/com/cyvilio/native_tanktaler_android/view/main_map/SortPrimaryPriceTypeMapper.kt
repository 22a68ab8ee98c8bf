/*
 * Picks a query's primary sort price type, returning null whenever the type is unset or the
 * query's options are disabled.
 */
package com.cyvilio.native_tanktaler_android.view.main_map

import androidx.arch.core.util.Function
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiPriceType
import com.cyvilio.native_tanktaler_android.core.poi.filter.PoiFilterQuery

internal object SortPrimaryPriceTypeMapper : Function<PoiFilterQuery, PoiPriceType?> {
	override fun apply(query: PoiFilterQuery) = query.let {
		if (it.sortPrimaryPoiPriceType != null && it.options.enabled) it.sortPrimaryPoiPriceType else null
	}
}
