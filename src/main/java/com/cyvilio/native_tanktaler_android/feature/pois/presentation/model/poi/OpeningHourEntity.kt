/*
 * Opening hours that are either nonstop or a preformatted time interval string.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

import androidx.annotation.Keep

sealed class OpeningHourEntity {
    @Keep
    object NonStop : OpeningHourEntity()
    @Keep
    data class TimeInterval(val formattedTimeInterval: String) : OpeningHourEntity()
}
