/*
 * Holds an order's numeric error code and an optional, nullable message.
 */
package com.cyvilio.torrilor.api.domain.model.orders

data class OrderError(
    val errorCode: Int,
    val message: String?,
)
