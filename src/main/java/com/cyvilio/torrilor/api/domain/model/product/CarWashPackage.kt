/*
 * Serializable description of one car wash product: its codes, display names, unit, price and
 * description lines.
 */
package com.cyvilio.torrilor.api.domain.model.product

import com.cyvilio.torrilor.api.domain.model.Price
import kotlinx.serialization.Serializable

/**
 * Only rydId may be null; kotlinx.serialization still requires every field here, since none has a
 * default.
 */
@Serializable
data class CarWashPackage(
    val itemCode: String,
    val marketingName: String,
    val internalName: String,
    val unit: String,
    val rydId: String?,
    val descriptionLines: List<String>,
    val price: Price,
    val productId: String,
)
