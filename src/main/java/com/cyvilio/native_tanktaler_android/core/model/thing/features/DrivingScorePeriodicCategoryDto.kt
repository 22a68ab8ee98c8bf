/*
 * Describes one driving score category; only observationPeriodText may be null.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

data class DrivingScorePeriodicCategoryDto(
    val id: String,
    val name: String,
    val description: String,
    val observationPeriodText: String?
)
