/*
 * Immutable record of provider, amount and program name, all non-null Strings, amount included.
 */
package com.cyvilio.torrilor.api.presentation.model

data class LoyaltyEntity(
    val provider: String,
    val amount: String,
    val programName: String,
)
