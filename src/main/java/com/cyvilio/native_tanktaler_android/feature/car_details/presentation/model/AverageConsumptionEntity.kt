/*
 * Carries consumption values as preformatted strings, with resource ids for the not-available text
 * and measurement label, plus availability and edit-settings flags.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

data class AverageConsumptionEntity(
    val canEditSettings: Boolean,
    val isConsumptionAvailable: Boolean,
    val notAvailableDescriptionResId: Int,
    val totalAverageConsumption: String,
    val lastTripAverageConsumption: String,
    val measurementTextResId: Int,
    val measurementFormattedDate: String
)
