/*
 * Bundles a battery health state with preformatted voltage and measurement-date strings and its
 * info data.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

data class BatteryLevelEntity(
    val healthState: BatteryHealthStateEntity,
    val measurementFormattedDate: String,
    val formattedVoltage: String,
    val infoEntity: InfoEntity
)
