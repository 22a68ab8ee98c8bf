/*
 * Product status values, with fromString turning text into a constant regardless of case.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource

import java.util.Locale

enum class LocalProductAttributesStatus {
    AVAILABLE,
    UNAVAILABLE,
    WAITING_FOR_PAYMENT,
    UNKNOWN;

    companion object {
        /**
         * Uppercases first, so "waiting_for_payment" gives WAITING_FOR_PAYMENT; text with no
         * matching constant, like "closed", makes valueOf throw and yields UNKNOWN.
         */
        fun fromString(value: String): LocalProductAttributesStatus = try {
            LocalProductAttributesStatus.valueOf(value.uppercase(Locale.ROOT))
        } catch (exception: IllegalArgumentException) {
            UNKNOWN
        }
    }
}
