/*
 * Carries an order's payment figures: quantity and unit, unit, net and total prices, tax class,
 * and product-specific attributes.
 */
package com.cyvilio.torrilor.api.presentation.model

data class OrderPaymentAttributesEntity(
    val marketingName: String,
    val quantity: Double,
    val quantityUnit: String,
    val unitPrice: PriceEntity,
    val netPrice: PriceEntity,
    val taxClass: Double,
    val totalPrice: PriceEntity,
    val productSpecificAttributes: ProductSpecificAttributesEntity,
)
