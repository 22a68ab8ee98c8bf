/*
 * Lists the coarse order status categories and parses incoming text into them.
 */
package com.cyvilio.torrilor.api.domain.model.orders

enum class OrderStatusType {
    SUCCESS,
    FAILURE,
    PENDING,
    PROCESSING,
    UNKNOWN;

    companion object {
        /**
         * Upper-cases before matching, so "pending" gives PENDING; unmatched text gives UNKNOWN
         * rather than an exception.
         */
        fun fromString(type: String): OrderStatusType {
            return try {
                valueOf(type.uppercase())
            } catch (e: IllegalArgumentException) {
                UNKNOWN
            }
        }
    }
}
