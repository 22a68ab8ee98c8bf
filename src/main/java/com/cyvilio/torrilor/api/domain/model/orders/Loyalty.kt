package com.cyvilio.torrilor.api.domain.model.orders

/**
 * amount is a String rather than a Price, so it cannot be added to prices without parsing it
 * first.
 */
data class Loyalty(
    // Name of the loyalty program's provider
    val provider: String,

    // Amount that has been paid using the loyalty points.
    val amount: String,

    // Name of the loyalty program
    val programName: String,
)
