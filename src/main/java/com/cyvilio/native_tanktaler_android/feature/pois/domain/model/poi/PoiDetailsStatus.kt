/*
 * Two-value status for point-of-interest details: either online or offline.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

enum class PoiDetailsStatus {
    ONLINE,
    OFFLINE,
}
