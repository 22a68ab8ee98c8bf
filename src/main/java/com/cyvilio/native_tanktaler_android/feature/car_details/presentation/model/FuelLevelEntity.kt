/*
 * Immutable fuel view data: an edit flag, the percentage as text and as Double, a resource id, a
 * formatted date and an InfoEntity.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

import androidx.annotation.StringRes

data class FuelLevelEntity(
    val canEditSettings: Boolean,
    val percentageText: String,
    val fuelPercentage: Double,
    @StringRes val fueledUpTextResId: Int,
    val fueledUpFormattedDate: String,
    val infoEntity: InfoEntity,
)
