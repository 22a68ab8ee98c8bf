/*
 * Identifies a fuel type by its item code plus marketing and internal names.
 */
package com.cyvilio.torrilor.api.domain.model.product

data class PumpFuelType(
    val itemCode: String,
    val marketingName: String,
    val internalName: String
)
