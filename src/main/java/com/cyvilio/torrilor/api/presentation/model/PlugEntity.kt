/*
 * Describes an EV charging plug with its identifiers, names, pricing, tax class, power and
 * connector type.
 */
package com.cyvilio.torrilor.api.presentation.model

import com.cyvilio.torrilor.api.domain.model.PlugPriceDescription

/**
 * Only unit and price default to null, so a plug can be built without pricing; power and
 * plugPriceDescription are nullable but must still be passed.
 */
data class PlugEntity(
    val id: String,
    val marketingName: String,
    val internalName: String,
    val unit: String? = null,
    val price: Double? = null,
    val precision: Int,
    val currency: String,
    val taxClass: Double,
    val power: Double?,
    val plugType: PlugType,
    val plugPriceDescription: PlugPriceDescription?
)
