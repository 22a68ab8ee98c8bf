/*
 * Describes one product in an order, read and written by OrderProductDtoSerializer. id, name, type
 * and attributes have no defaults, while redemption codes, discriminated prices and itemType
 * default to null.
 */
package com.cyvilio.torrilor.api.data.model.orders

import com.cyvilio.torrilor.api.data.model.DiscriminatedPriceDto
import com.cyvilio.torrilor.api.data.model.products.ItemTypeDto
import com.cyvilio.torrilor.api.data.model.products.ProductTypeDto
import kotlinx.serialization.Serializable

@Serializable(with = OrderProductDtoSerializer::class)
data class OrderProductDto(
    val id: String,
    val name: String,
    val type: ProductTypeDto,
    val attributes: OrderProductAttributesDto,
    val redemptionCodes: List<WashRedemptionCodes>? = null,
    val discriminatedPriceDto: List<DiscriminatedPriceDto>? = null,
    val itemType: ItemTypeDto? = null
)
