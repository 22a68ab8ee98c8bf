/*
 * A distance that is unavailable, a whole number of meters or fractional kilometers, which
 * formattedDistanceString turns into text.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

import androidx.annotation.Keep

sealed class DistanceEntity {
    @Keep
    data object NotAvailable : DistanceEntity()
    @Keep
    data class Meters(val meters: Int) : DistanceEntity()
    @Keep
    data class Kilometers(val kilometers: Double) : DistanceEntity()
}
