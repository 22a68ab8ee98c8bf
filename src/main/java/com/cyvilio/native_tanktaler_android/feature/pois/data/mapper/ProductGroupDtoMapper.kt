/*
 * Converts the nullable network product group into the domain ProductGroup by matching constant
 * names one to one. Both null and UNKNOWN become ProductGroup.UNKNOWN, so callers such as
 * ProductOfferingsDtoMapper never get null back.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.mapper

import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.ProductGroupDto
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.ProductGroup

object ProductGroupDtoMapper {

    /**
     * There is no else branch, so the compiler requires every ProductGroupDto value to be listed
     * here. A value added there without a branch here stops the build.
     */
    fun transform(productGroupDto: ProductGroupDto?) = when (productGroupDto) {
        null -> ProductGroup.UNKNOWN
        ProductGroupDto.UNKNOWN -> ProductGroup.UNKNOWN
        // Fuel
        ProductGroupDto.GASOLINE -> ProductGroup.GASOLINE
        ProductGroupDto.DIESEL -> ProductGroup.DIESEL
        ProductGroupDto.LPG -> ProductGroup.LPG
        ProductGroupDto.CNG -> ProductGroup.CNG
        ProductGroupDto.ADBLUE -> ProductGroup.ADBLUE
        ProductGroupDto.HYDROGEN -> ProductGroup.HYDROGEN
        ProductGroupDto.HEATING_OIL -> ProductGroup.HEATING_OIL
        // Electric vehicles
        ProductGroupDto.EV_TYPE_1 -> ProductGroup.EV_TYPE_1
        ProductGroupDto.EV_TYPE_2 -> ProductGroup.EV_TYPE_2
        ProductGroupDto.EV_TYPE_3 -> ProductGroup.EV_TYPE_3
        ProductGroupDto.EV_CCS -> ProductGroup.EV_CCS
        ProductGroupDto.EV_TESLA -> ProductGroup.EV_TESLA
        ProductGroupDto.EV_SCHUKO -> ProductGroup.EV_SCHUKO
        ProductGroupDto.EV_CHADEMO -> ProductGroup.EV_CHADEMO
        ProductGroupDto.EV_OTHER -> ProductGroup.EV_OTHER
        // Other
        ProductGroupDto.WASH -> ProductGroup.WASH
    }
}
