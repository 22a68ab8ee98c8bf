/*
 * Order states serialized by name, except CANCELED, which is written and read as "CANCELLED";
 * toOrderState never yields RECOVERING.
 */
package com.cyvilio.torrilor.api.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class OrderState {
    CREATED,
    PAYMENT_PENDING,
    PAYMENT_AUTHORIZED,
    PRODUCT_PENDING,
    PRODUCT_ACQUIRED,
    READY_FOR_INVOICE,
    COMPLETED,
    @SerialName("CANCELLED")
    CANCELED,
    REJECTED,
    FAILED,
    PROBLEM,
    UNKNOWN,
    RECOVERING;
}
