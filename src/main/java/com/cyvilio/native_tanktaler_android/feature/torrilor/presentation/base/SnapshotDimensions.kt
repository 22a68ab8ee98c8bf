package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

/**
 * Float width and height pair. Being private, it is visible only within this file.
 */
private data class SnapshotDimensions(
    val width: Float,
    val height: Float,
)
