/*
 * Sealed serializable hierarchy for order product attributes, where three variants share an
 * automatic-pump flag and optional payment attributes, plus a field-less Unknown.
 */
package com.cyvilio.torrilor.api.data.model.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class OrderProductAttributesDto {

    @Serializable
    data class EvCharge(
        @SerialName("automaticPump") val isAutomatic: Boolean,
        val paymentAttributes: OrderProductPaymentAttributesDto? = null,
    ) : OrderProductAttributesDto()

    @Serializable
    data class WashProduct(
        @SerialName("automaticPump") val isAutomatic: Boolean,
        val paymentAttributes: OrderProductPaymentAttributesDto? = null,
    ) : OrderProductAttributesDto()

    @Serializable
    data class GasPump(
        @SerialName("automaticPump") val isAutomatic: Boolean,
        val paymentAttributes: OrderProductPaymentAttributesDto? = null,
    ) : OrderProductAttributesDto()

    /**
     * As a data object, Unknown is a single instance with no fields.
     */
    @Serializable
    data object Unknown : OrderProductAttributesDto()
}
