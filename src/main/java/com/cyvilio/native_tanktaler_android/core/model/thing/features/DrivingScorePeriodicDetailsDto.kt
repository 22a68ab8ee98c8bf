/*
 * Holds a periodic driving score average and category, either possibly null.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

data class DrivingScorePeriodicDetailsDto(
    val average: Double?,
    val category: String?
)
