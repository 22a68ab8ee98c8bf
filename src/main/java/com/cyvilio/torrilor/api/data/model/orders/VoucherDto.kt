/*
 * Voucher record decoded from serialized data; a missing payment-attributes or related-product key
 * decodes as null.
 */
package com.cyvilio.torrilor.api.data.model.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VoucherDto(
    @SerialName("_id")
    val id: String,
    val name: String,
    val provider: String,
    val paymentAttributes: OrderProductPaymentAttributesDto? = null,
    val relatedProduct: String? = null,
)
