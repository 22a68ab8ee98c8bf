/*
 * Maps a price sort chosen in the UI to the domain model, saves it as JSON under
 * POI_PRICE_SORT_KEY_V2, and emits it on the interactor's sortState. A missing primary price type
 * passes through both mappings as null.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import com.google.gson.GsonBuilder
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.PoiPriceTypeDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.priceSort.PoiPriceSortDto
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiPriceType
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.priceSort.PoiPriceSort
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.PoiPriceTypeEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.priceSort.PoiPriceSortEntity

internal class PoiPriceSortSaveListener(private val fragment: MainMapFragment) : (PoiPriceSortEntity) -> Unit {

    override fun invoke(sortEntity: PoiPriceSortEntity) {
        with(fragment.poisMapViewModel.priceSortInteractor) {
            // Both when expressions are exhaustive, null included, so a sort with no primary type
            // stays null all the way to storage. For example, E10 becomes PoiPriceType.E10 and
            // then PoiPriceTypeDto.E10.
            val newSort = PoiPriceSort(
                primaryPriceType = when (sortEntity.primaryPoiPriceType) {
                    PoiPriceTypeEntity.E5 -> PoiPriceType.E5
                    PoiPriceTypeEntity.E10 -> PoiPriceType.E10
                    PoiPriceTypeEntity.DIESEL -> PoiPriceType.DIESEL
                    PoiPriceTypeEntity.UNKNOWN -> PoiPriceType.UNKNOWN
                    null -> null
                },
                options = sortEntity.options
            )

            // Persist the price sort as JSON in the preferences
            priceSortStorage.priceSort = PoiPriceSortDto(
                when (newSort.primaryPriceType) {
                    PoiPriceType.E5 -> PoiPriceTypeDto.E5
                    PoiPriceType.E10 -> PoiPriceTypeDto.E10
                    PoiPriceType.DIESEL -> PoiPriceTypeDto.DIESEL
                    PoiPriceType.UNKNOWN -> PoiPriceTypeDto.UNKNOWN
                    null -> null
                }
            )
            val json = GsonBuilder().create().toJson(priceSortStorage.priceSort)
            priceSortStorage.preferences.edit().putString("POI_PRICE_SORT_KEY_V2", json).apply()

            // The emitted value takes options from the interactor's scope, replacing the options
            // that were copied from sortEntity. tryEmit does not suspend.
            sortState.tryEmit(
                newSort.copy(
                    options = options
                )
            )
        }
    }
}
