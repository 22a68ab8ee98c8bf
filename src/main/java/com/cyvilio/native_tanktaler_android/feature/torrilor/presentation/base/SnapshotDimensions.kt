package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

/**
 * Float width and height pair, used by GoogleMapSnapShot.
 */
internal data class SnapshotDimensions(
    val width: Float,
    val height: Float,
)
