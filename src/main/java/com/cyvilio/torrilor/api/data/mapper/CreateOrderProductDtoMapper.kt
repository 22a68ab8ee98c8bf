/*
 * Copies a domain order product into its request DTO field by field, leaving product id and fuel
 * type id unchanged.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.orders.requests.CreateOrderProductDto
import com.cyvilio.torrilor.api.domain.model.orders.requests.CreateOrderProduct

object CreateOrderProductDtoMapper {

    internal fun transform(createOrderProduct: CreateOrderProduct): CreateOrderProductDto =
        CreateOrderProductDto(
            productId = createOrderProduct.productId,
            fuelTypeId = createOrderProduct.fuelTypeId
        )
}
