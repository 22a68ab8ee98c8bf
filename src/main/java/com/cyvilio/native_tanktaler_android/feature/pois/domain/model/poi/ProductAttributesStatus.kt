/*
 * Availability states a product can report, including UNKNOWN.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

enum class ProductAttributesStatus {
    AVAILABLE,
    UNAVAILABLE,
    WAITING_FOR_PAYMENT,
    UNKNOWN,
}
