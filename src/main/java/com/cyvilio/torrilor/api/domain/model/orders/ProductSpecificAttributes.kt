/*
 * Models extra product data as a closed set, so a `when` over it can be exhaustive without an else
 * branch.
 */
package com.cyvilio.torrilor.api.domain.model.orders

sealed class ProductSpecificAttributes {
    data class EvAttributes(
        val evChargingDetails: List<EvChargingDetails>
    ) : ProductSpecificAttributes()

    /**
     * Single shared instance for products that carry no specific attributes.
     */
    data object NoAttributes : ProductSpecificAttributes()
}
