/*
 * Car wash package for presentation: codes, names, description lines and price. Only rydId is
 * nullable.
 */
package com.cyvilio.torrilor.api.presentation.model

data class CarWashPackageEntity(
    val itemCode: String,
    val marketingName: String,
    val internalName: String,
    val unit: String,
    val rydId: String?,
    val descriptionLines: List<String>,
    val price: PriceEntity,
    val productId: String,
)
