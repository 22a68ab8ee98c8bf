/*
 * Facility kinds whose value chooses how ProductDto attributes are decoded.
 */
package com.cyvilio.torrilor.api.data.model.products

import kotlinx.serialization.Serializable

@Serializable
enum class ProductFacilityDto {
    PUMP,
    WASH,
    CHARGER,
    UNKNOWN
}
