/*
 * A serializable money value with a string amount, a precision and a currency.
 */
package com.cyvilio.torrilor.api.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class Price(
    val amount: String,
    val precision: Int,
    val currency: String
)
