/*
 * Carries one POI map annotation: its coordinates plus the brand and service flags.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

data class PoiLocationAnnotationEntity(
    val lat: Double,
    val lon: Double,
    val isTorriLor: Boolean,
    val isAral: Boolean,
    val hasFuel: Boolean,
    val hasWash: Boolean
)
