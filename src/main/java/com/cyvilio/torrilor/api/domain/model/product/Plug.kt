/*
 * Holds one plug item as an immutable value: item code, marketing and internal names, optional
 * unit, price and power, currency, tax class and price description.
 */
package com.cyvilio.torrilor.api.domain.model.product

import com.cyvilio.torrilor.api.domain.model.PlugPriceDescription

data class Plug(
    val itemCode: String,
    val marketingName: String,
    val internalName: String,
    val unit: String? = null,
    val price: Double? = null,
    val precision: Int,
    val currency: String,
    val taxClass: Double,
    val power: Double?,
    val plugType: String?,
    val plugPriceDescription: PlugPriceDescription?
)
