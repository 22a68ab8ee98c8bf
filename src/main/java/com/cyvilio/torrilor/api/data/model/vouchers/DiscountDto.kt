/*
 * One entry of the applied discounts list, with a name, a label and the amount it took off.
 */
package com.cyvilio.torrilor.api.data.model.vouchers

import com.cyvilio.torrilor.api.data.model.PriceDto
import kotlinx.serialization.Serializable

@Serializable
data class DiscountDto(
  val name: String,
  val label: String,
  val appliedDiscount: PriceDto
)
