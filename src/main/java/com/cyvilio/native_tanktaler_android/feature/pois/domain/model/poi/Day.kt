/*
 * Days of the week, declared Monday through Sunday; sorting by ordinal relies on this order.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

enum class Day {
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY
}
