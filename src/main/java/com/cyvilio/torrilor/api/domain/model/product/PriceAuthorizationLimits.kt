/*
 * Pairs a minimum and maximum Price with a list of recommended Prices.
 */
package com.cyvilio.torrilor.api.domain.model.product

import com.cyvilio.torrilor.api.domain.model.Price

data class PriceAuthorizationLimits(
    val min: Price,
    val max: Price,
    val recommendedPrices: List<Price>
)
