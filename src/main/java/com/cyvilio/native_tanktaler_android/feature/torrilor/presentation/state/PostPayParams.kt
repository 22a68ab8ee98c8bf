package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state

import com.cyvilio.torrilor.api.presentation.model.PriceEntity

/**
 * Data class holding the fuel and price details of a post-pay order
 */
data class PostPayParams(
    val productName: String,
    val fuelAmount: Double,
    val fuelAmountUnit: String,
    val fuelUnitPrice: PriceEntity?,
    val fuelType: String,
    val totalPrice: PriceEntity?
)
