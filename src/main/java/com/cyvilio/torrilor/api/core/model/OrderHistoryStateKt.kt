/*
 * Maps every history state onto an OrderState: twelve keep their name and the rest fall back to
 * UNKNOWN. The when has no else branch, so a new history state will not compile until it is mapped
 * here.
 */
@file:JvmName("OrderHistoryStateKt")

package com.cyvilio.torrilor.api.core.model

// Extension function to convert [OrderHistoryState] to [OrderState].
fun OrderHistoryState.toOrderState(): OrderState = when (this) {
    OrderHistoryState.CREATED -> OrderState.CREATED
    OrderHistoryState.PAYMENT_PENDING -> OrderState.PAYMENT_PENDING
    OrderHistoryState.PAYMENT_AUTHORIZED -> OrderState.PAYMENT_AUTHORIZED
    OrderHistoryState.PRODUCT_PENDING -> OrderState.PRODUCT_PENDING
    OrderHistoryState.PRODUCT_ACQUIRED -> OrderState.PRODUCT_ACQUIRED
    OrderHistoryState.READY_FOR_INVOICE -> OrderState.READY_FOR_INVOICE
    OrderHistoryState.COMPLETED -> OrderState.COMPLETED
    OrderHistoryState.CANCELED -> OrderState.CANCELED
    OrderHistoryState.REJECTED -> OrderState.REJECTED
    OrderHistoryState.FAILED -> OrderState.FAILED
    OrderHistoryState.PROBLEM -> OrderState.PROBLEM
    OrderHistoryState.UNKNOWN -> OrderState.UNKNOWN
    // These three states have no same-named OrderState, so they collapse into UNKNOWN and can no
    // longer be told apart after conversion.
    OrderHistoryState.PAYMENT_AUTHORIZATION_STARTED -> OrderState.UNKNOWN
    OrderHistoryState.PRODUCT_ACQUISION_STARTED -> OrderState.UNKNOWN
    OrderHistoryState.PRODUCT_SUPPLYING -> OrderState.UNKNOWN
}
