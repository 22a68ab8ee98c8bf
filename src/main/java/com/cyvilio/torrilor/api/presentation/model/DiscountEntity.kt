/*
 * One named, labelled discount and the amount it took off.
 */
package com.cyvilio.torrilor.api.presentation.model

data class DiscountEntity(
    val name: String,
    val label: String,
    val appliedDiscount: PriceEntity,
)
