/*
 * Serializable discount result: the combined discount amount, the total left after discounts, and
 * each discount that was applied.
 */
package com.cyvilio.torrilor.api.data.model.vouchers

import com.cyvilio.torrilor.api.data.model.PriceDto
import kotlinx.serialization.Serializable

@Serializable
data class AppliedDiscountDto(
  val totalDiscounts: PriceDto,
  val totalAfterDiscounts: PriceDto,
  val discounts: List<DiscountDto>
)
