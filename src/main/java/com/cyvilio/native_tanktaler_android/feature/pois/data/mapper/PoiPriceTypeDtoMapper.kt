/*
 * Maps each price type DTO constant to the same-named domain PoiPriceType.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.mapper

import com.cyvilio.native_tanktaler_android.feature.pois.data.model.PoiPriceTypeDto
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiPriceType

internal object PoiPriceTypeDtoMapper {
    fun mapPoiPriceType(dto: PoiPriceTypeDto) =
        when (dto) {
            PoiPriceTypeDto.E5 -> PoiPriceType.E5
            PoiPriceTypeDto.E10 -> PoiPriceType.E10
            PoiPriceTypeDto.DIESEL -> PoiPriceType.DIESEL
            PoiPriceTypeDto.UNKNOWN -> PoiPriceType.UNKNOWN
        }
}
