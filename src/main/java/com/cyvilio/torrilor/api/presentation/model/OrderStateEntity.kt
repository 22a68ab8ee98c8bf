/*
 * Enumerates order states covering payment, product acquisition, invoicing and ending outcomes,
 * with UNKNOWN as a separate value.
 */
package com.cyvilio.torrilor.api.presentation.model

/**
 * Possible order states
 */
enum class OrderStateEntity {
    CREATED,
    PAYMENT_PENDING,
    PAYMENT_AUTHORIZED,
    PRODUCT_PENDING,
    PRODUCT_ACQUIRED,
    READY_FOR_INVOICE,
    COMPLETED,
    REJECTED,
    CANCELED,
    FAILED,
    PROBLEM,
    UNKNOWN,
}
