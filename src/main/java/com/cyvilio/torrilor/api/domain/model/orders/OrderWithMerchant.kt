/*
 * Pairs a created order with its merchant so both reach the caller together.
 */
package com.cyvilio.torrilor.api.domain.model.orders

data class OrderWithMerchant(
        val order: Order,
        val merchant: Merchant
)
