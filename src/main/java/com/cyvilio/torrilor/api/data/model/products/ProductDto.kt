/*
 * Serializable product record with identity, facility, attributes and nullable partner details.
 */
package com.cyvilio.torrilor.api.data.model.products

import kotlinx.serialization.Serializable

/**
 * Uses ProductDtoSerializer rather than the plugin-generated serializer.
 */
@Serializable(with = ProductDtoSerializer::class)
data class ProductDto(
    val id: String,
    val name: String,
    val facility: ProductFacilityDto,
    val attributes: ProductAttributesDto,
    val partnerDetails: PartnerDetailsDto?,
)
