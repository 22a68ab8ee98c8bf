/*
 * Serializable minimum and maximum price bounds plus a list of recommended prices.
 */
package com.cyvilio.torrilor.api.data.model.products

import com.cyvilio.torrilor.api.data.model.PriceDto
import kotlinx.serialization.Serializable

@Serializable
data class PriceAuthorizationLimitsDto(
    val min: PriceDto,
    val max: PriceDto,
    val recommendedPrices: List<PriceDto>,
)
