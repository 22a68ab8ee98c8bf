/*
 * Product identified by id, with a nullable unit price and a nullable quantity held as a string.
 */
package com.cyvilio.torrilor.api.data.model.vouchers

import com.cyvilio.torrilor.api.data.model.PriceDto
import kotlinx.serialization.Serializable

@Serializable
data class DiscountProductDto(
  val id: String,
  val unitPrice: PriceDto?,
  val quantity: String?
)
