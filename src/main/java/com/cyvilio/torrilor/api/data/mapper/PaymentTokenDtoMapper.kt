/*
 * Wraps a domain payment token into the DTO subtype for the first non-empty wallet token.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.orders.requests.PaymentTokenDto
import com.cyvilio.torrilor.api.domain.model.orders.requests.PaymentToken

object PaymentTokenDtoMapper {
    /**
     * Google wins over Amazon; when both are empty, the Apple variant is returned even if its
     * token is empty too.
     */
    fun transform(paymentToken: PaymentToken) = if (paymentToken.googlePayToken.isNotEmpty()) {
        PaymentTokenDto.GoogleTokenDto(googlePayToken = paymentToken.googlePayToken)
    } else if(paymentToken.amazonPayToken.isNotEmpty()) {
        PaymentTokenDto.AmazonTokenDto(amazonPayToken = paymentToken.amazonPayToken)
    }
    else {
        PaymentTokenDto.AppleTokenDto(applePayToken = paymentToken.applePayToken)
    }
}
