package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.filter

import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.filter.PoiFilterOptions

/**
 * @property torriLorOnly indicate whether the user selected the "TorriLor only" option
 * @property openNowOnly indicate whether the user selected the "Open now only" option
 * @property selectedBrands Set of Gas Station brands the user selected to filter the Poi collection
 * @property options filtering options of the domain POI model. Options will indicate whether the
 * user can filter by a certain option
 * @see PoiFilterOptions
 */
data class PoiFilterEntity(
    val torriLorOnly: Boolean,
    val openNowOnly: Boolean,
    val selectedBrands: Set<FilterGasStationBrandEntity>,
    val options: PoiFilterOptions
) {
    /**
     * @return true if at least one of the current option is true, false otherwise
     */
    fun hasActiveFilter() = ((options.canFilterByTorriLor && torriLorOnly) || (options.canFilterByOpeningHours && openNowOnly)) || selectedBrands.isNotEmpty()
}
