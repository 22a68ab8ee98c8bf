/*
 * Holds optional plug and power data for an offering.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

import java.io.Serializable

/**
 * A null power makes matchFilterPreferences reject the offering.
 */
data class PoiProductOfferingDetails(
    val plugTypeStandard: String? = null,
    val power: Double? = null,
    val powerType: String? = null
) : Serializable
