/*
 * Discount totals and the resulting price, plus each discount that was applied.
 */
package com.cyvilio.torrilor.api.presentation.model

data class AppliedDiscountEntity(
    val totalDiscounts: PriceEntity,
    val totalAfterDiscounts: PriceEntity,
    val discounts: List<DiscountEntity>,
)
