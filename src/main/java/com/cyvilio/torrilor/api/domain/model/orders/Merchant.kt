/*
 * Holds a merchant's identifier and country code, as returned by a merchant lookup.
 */
package com.cyvilio.torrilor.api.domain.model.orders

data class Merchant(
    val merchantId: String,
    val countryCode: String
)
