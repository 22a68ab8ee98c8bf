/*
 * Carries an optional product, fuel type and price chosen ahead of time, and any of them may be
 * null.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import com.cyvilio.torrilor.api.presentation.model.PriceEntity
import com.cyvilio.torrilor.api.presentation.model.PumpFuelTypeEntity

data class PreselectedData(
    val productId: String?,
    val fuelType: PumpFuelTypeEntity?,
    val amount: PriceEntity?
)
