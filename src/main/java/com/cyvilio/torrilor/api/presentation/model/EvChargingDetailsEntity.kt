/*
 * Result of a charging session: seconds charged, amount paid and unit.
 */
package com.cyvilio.torrilor.api.presentation.model

data class EvChargingDetailsEntity(
    val timeChargedInSeconds: Long,
    val amountPaid: PriceEntity,
    val unit: String,
)
