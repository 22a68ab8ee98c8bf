/*
 * Holds the result of a discount: total discount, total after discounts and each discount line.
 */
package com.cyvilio.torrilor.api.domain.model.vouchers

import com.cyvilio.torrilor.api.domain.model.Price

data class AppliedDiscount(
    val totalDiscounts: Price,
    val totalAfterDiscounts: Price,
    val discounts: List<Discount>,
)
