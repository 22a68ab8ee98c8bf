/*
 * Models an order-authorization request body as a sealed, serializable hierarchy. Three variants
 * carry a typed payment token and optional user details, one carries neither, and all share the
 * payment method id, device data and price.
 */
package com.cyvilio.torrilor.api.data.model.orders.requests

import com.cyvilio.torrilor.api.data.model.PriceDto
import kotlinx.serialization.Serializable

/**
 * When serialized as the base type, kotlinx.serialization adds a class discriminator holding each
 * subclass's serial name, so renaming or moving a subclass changes the JSON.
 */
@Serializable
sealed class AuthorizeOrderDto {

    abstract val paymentMethodId: String
    abstract val deviceData: String
    abstract val authorizePrice: PriceDto

    /**
     * Each token variant accepts only the matching PaymentTokenDto subtype, so pairing a request
     * with the wrong token type fails to compile.
     */
    @Serializable
    data class GoogleTokenDto(
            override val authorizePrice: PriceDto,
            override val deviceData: String,
            val paymentToken: PaymentTokenDto.GoogleTokenDto,
            val userDetails: UserDetailsDto?,
            override val paymentMethodId: String
    ) : AuthorizeOrderDto()

    @Serializable
    data class AppleTokenDto(
            override val authorizePrice: PriceDto,
            override val deviceData: String,
            val paymentToken: PaymentTokenDto.AppleTokenDto,
            val userDetails: UserDetailsDto?,
            override val paymentMethodId: String
    ) : AuthorizeOrderDto()

    @Serializable
    data class AmazonTokenDto(
            override val authorizePrice: PriceDto,
            override val deviceData: String,
            val paymentToken: PaymentTokenDto.AmazonTokenDto,
            val userDetails: UserDetailsDto?,
            override val paymentMethodId: String
    ) : AuthorizeOrderDto()

    @Serializable
    data class NoTokenDto(
            override val authorizePrice: PriceDto,
            override val deviceData: String,
            override val paymentMethodId: String
    ) : AuthorizeOrderDto()
}
