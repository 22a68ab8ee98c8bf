/*
 * Lists the detailed order progress states and parses incoming text into them.
 */
package com.cyvilio.torrilor.api.domain.model.orders

enum class OrderStatusSubtype {
    PENDING_PAYMENT_AUTHORIZATION,
    PROCESSING_PAYMENT_AUTHORIZATION,
    PENDING_PRODUCT_ACQUIRE,
    PROCESSING_PRODUCT_ACQUISITION,
    PROCESSING_PRODUCT_SUPPLY,
    PROCESSING_PRODUCT_UNKNOWN_STATUS,
    SUCCESS_PRODUCT_ACQUIRED,
    SUCCESS_PAYMENT_CAPTURED,
    SUCCESS_NO_PAYMENT_CAPTURE,
    SUCCESS_COMPLETED,
    SUCCESS_LOYALTY_POINTS_NOT_APPLIED,
    SUCCESS_OVERSHOOT,
    FAILURE,
    UNKNOWN;

    companion object {
        /**
         * Upper-cases the input before matching, so "success_completed" yields SUCCESS_COMPLETED;
         * any text with no matching constant yields UNKNOWN instead of throwing.
         */
        fun fromString(subtype: String): OrderStatusSubtype {
            return try {
                valueOf(subtype.uppercase())
            } catch (e: IllegalArgumentException) {
                UNKNOWN
            }
        }
    }
}
