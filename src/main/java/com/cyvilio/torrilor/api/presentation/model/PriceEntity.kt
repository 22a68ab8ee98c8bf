/*
 * Carries a money amount as a string together with its precision and currency.
 */
package com.cyvilio.torrilor.api.presentation.model

data class PriceEntity(
    val amount: String,
    val precision: Int,
    val currency: String,
)
