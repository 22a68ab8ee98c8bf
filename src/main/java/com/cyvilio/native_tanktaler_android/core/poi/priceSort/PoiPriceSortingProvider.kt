/*
 * Exposes, as observable data, the price type that price lists are sorted by.
 */
package com.cyvilio.native_tanktaler_android.core.poi.priceSort

import androidx.lifecycle.LiveData

import com.cyvilio.native_tanktaler_android.core.model.poi.PoiPriceType

interface PoiPriceSortingProvider {
    val priceType: LiveData<PoiPriceType>
}
