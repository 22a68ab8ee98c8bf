/*
 * Carries the POI filter choices: two on/off switches and the selected brands.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model.filter

data class PoiFilterDto(
    val torriLorOnly: Boolean,
    val openNowOnly: Boolean,
    val selectedBrands: Set<FilterGasStationBrandDto>
)
