package com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4

import java.io.Serializable

/**
 * Json model for the price for a product / subproduct at a certain POI/customer.
 */
data class PriceDto(
    /**
     * Amount (e.g. 1709) of the current product price at a POI/customer.
     * For an EUR price of "1.709 €/l" the amount would be "1709".
     */
    val amount: String,
    /**
     * Precision (e.g. 3) that defines how many decimal places should be applied
     * to the amount for displaying the current price of the product.
     */
    val precision: Int,
    /**
     * Currency code (e.g. EUR) in which the price gets displayed (ISO-4217).
     */
    val currency: String,
    /**
     * Timestamp of the last time a price was received.
     */
    val lastPriceReceivedTimestamp: String? = null,
) : Serializable
