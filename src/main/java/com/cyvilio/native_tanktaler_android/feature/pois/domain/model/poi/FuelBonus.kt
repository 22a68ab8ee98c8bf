package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

/**
 * These are premium and lite values, each with and without torriLor.
 */
data class FuelBonus(
    val premiumPPLTorriLor: Int,
    val premiumPPL: Int,
    val litePPLTorriLor: Int,
    val litePPL: Int,
)
