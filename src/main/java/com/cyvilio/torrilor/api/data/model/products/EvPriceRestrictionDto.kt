/*
 * Serializable optional conditions on an EV price; each field defaults to null when missing from
 * the input.
 */
package com.cyvilio.torrilor.api.data.model.products

import kotlinx.serialization.Serializable

@Serializable
data class EvPriceRestrictionDto(
    val startTime: String? = null,
    val endTime: String? = null,
    val dayOffWeek: List<String>? = null,
    val minDuration: Int? = null,
    val maxDuration: Int? = null
)
