/*
 * Builds the authorize-order request DTO from the domain request. The DTO subtype is chosen by the
 * kind of payment token that PaymentTokenDtoMapper returns. Price, device data and payment method
 * id go into every subtype.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.orders.requests.AuthorizeOrderDto
import com.cyvilio.torrilor.api.data.model.orders.requests.PaymentTokenDto
import com.cyvilio.torrilor.api.domain.model.orders.requests.AuthorizeOrder

object AuthorizeOrderDtoMapper {
    internal fun transform(authorizeOrder: AuthorizeOrder): AuthorizeOrderDto {
        val authorizePrice = PriceDtoMapper.transform(authorizeOrder.authorizePrice)
        // Missing device data is sent as an empty string, so no DTO subtype receives null here.
        val deviceData = authorizeOrder.deviceData ?: ""

        val userDetails = authorizeOrder.userDetails?.let { UserDetailsDtoMapper.transform(it) }
        val paymentMethodId = authorizeOrder.paymentMethodId
        val paymentTokenData = authorizeOrder.paymentToken?.let { PaymentTokenDtoMapper.transform(it) }

        // This when is used as the return value, so it must cover every case: each token DTO kind
        // and null each have their own branch.
        return when (paymentTokenData) {
            is PaymentTokenDto.GoogleTokenDto -> AuthorizeOrderDto.GoogleTokenDto(
                authorizePrice = authorizePrice,
                deviceData = deviceData,
                paymentToken = paymentTokenData,
                userDetails = userDetails,
                paymentMethodId = paymentMethodId
            )
            is PaymentTokenDto.AppleTokenDto -> AuthorizeOrderDto.AppleTokenDto(
                authorizePrice = authorizePrice,
                deviceData = deviceData,
                paymentToken = paymentTokenData,
                userDetails = userDetails,
                paymentMethodId = paymentMethodId
            )
            is PaymentTokenDto.AmazonTokenDto -> AuthorizeOrderDto.AmazonTokenDto(
                authorizePrice = authorizePrice,
                deviceData = deviceData,
                paymentToken = paymentTokenData,
                userDetails = userDetails,
                paymentMethodId = paymentMethodId
            )
            // Without a token, user details are dropped even when present, and the DTO carries
            // only price, device data and payment method id.
            null -> AuthorizeOrderDto.NoTokenDto(
                authorizePrice = authorizePrice,
                deviceData = deviceData,
                paymentMethodId = paymentMethodId
            )
        }

    }
}
