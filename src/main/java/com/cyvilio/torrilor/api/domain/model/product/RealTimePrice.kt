/*
 * Attaches a Price to an internal name string as an immutable value.
 */
package com.cyvilio.torrilor.api.domain.model.product

import com.cyvilio.torrilor.api.domain.model.Price

data class RealTimePrice(
    val internalName: String,
    val price: Price
)
