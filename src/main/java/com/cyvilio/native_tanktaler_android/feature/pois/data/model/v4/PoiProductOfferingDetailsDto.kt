package com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4

import java.io.Serializable

/**
 * Provides additional information to the detailed view of specific product offerings.
 */
data class PoiProductOfferingDetailsDto(
    val plugTypeStandard: String? = null,
    val power: String? = null,
    val powerType: String? = null
) : Serializable
