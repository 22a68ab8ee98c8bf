/*
 * Bounds an authorizable price by min and max, with suggested amounts alongside.
 */
package com.cyvilio.torrilor.api.presentation.model

data class PriceAuthorizationLimitsEntity(
    val min: PriceEntity,
    val max: PriceEntity,
    val recommendedPrices: List<PriceEntity>,
)
