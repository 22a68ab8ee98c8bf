package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

/**
 * Flags are independent; nothing here ties the TorriLor flags to the normal ones.
 */
data class PoisVisibiltyState(
    val canShowNormalPois: Boolean,
    val canShowTorriLorPoints: Boolean,
    val canShowFlyOuts: Boolean,
    val canShowTorriLorFlyOuts: Boolean
)
