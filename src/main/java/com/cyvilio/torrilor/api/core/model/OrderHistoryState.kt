/*
 * Order states as found in history data; the last three have no OrderState constant of the same
 * name.
 */
package com.cyvilio.torrilor.api.core.model

enum class OrderHistoryState {
    CREATED,
    PAYMENT_PENDING,
    PAYMENT_AUTHORIZED,
    PRODUCT_PENDING,
    PRODUCT_ACQUIRED,
    READY_FOR_INVOICE,
    COMPLETED,
    CANCELED,
    REJECTED,
    FAILED,
    PROBLEM,
    UNKNOWN,
    PAYMENT_AUTHORIZATION_STARTED,
    PRODUCT_ACQUISION_STARTED,
    PRODUCT_SUPPLYING,
}
