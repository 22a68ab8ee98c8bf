/*
 * Wraps one payment provider token string in one of three serializable variants.
 */
package com.cyvilio.torrilor.api.data.model.orders.requests

import kotlinx.serialization.Serializable

/**
 * Serialized polymorphically, with a discriminator naming the variant.
 */
@Serializable
sealed class PaymentTokenDto {
  @Serializable
  data class AmazonTokenDto(val amazonPayToken: String) : PaymentTokenDto()

  @Serializable
  data class GoogleTokenDto(val googlePayToken: String) : PaymentTokenDto()

  @Serializable
  data class AppleTokenDto(val applePayToken: String) : PaymentTokenDto()
}
