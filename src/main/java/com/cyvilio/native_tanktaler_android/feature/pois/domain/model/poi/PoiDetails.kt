/*
 * Immutable data model for one point of interest's details: location, opening hours, prices,
 * status and offering flags, with most nested data nullable.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

/**
 * Only productOfferings has a default (null); every other field must be passed.
 */
data class PoiDetails(
    val id: String,
    val useLegacyTorriLor: Boolean,
    val brand: String,
    val location: PoiLocation?,
    val openingHours: List<PoiOpeningHour>?,
    val prices: List<PoiPrice>?,
    val feedbackUrl: String?,
    val isTorriLor: Boolean,
    val isWithoutDisplay: Boolean,
    val status: PoiDetailsStatus?,
    val shopLink: String,
    val partnerName: String?,
    val productOfferings: List<PoiProductOffering>? = null,
    val hasGasOfferings: Boolean,
    val hasWashOfferings: Boolean,
    val hasEvOfferings: Boolean,
)
