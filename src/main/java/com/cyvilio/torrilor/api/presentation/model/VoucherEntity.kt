/*
 * Holds one voucher's name, description, provider and discount as a price.
 */
package com.cyvilio.torrilor.api.presentation.model

public data class VoucherEntity(
    val name: String,
    val description: String,
    val provider: String,
    val discount: PriceEntity,
)
