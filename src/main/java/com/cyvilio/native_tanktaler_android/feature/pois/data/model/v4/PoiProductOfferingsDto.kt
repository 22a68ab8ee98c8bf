package com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4

import java.io.Serializable

/**
 * Sub product (e.g. diesel B7 S) offered by a certain POI/Customer
 */
data class PoiProductOfferingsDto(
    val marketingName: String,
    val internalName: String,
    val price: PriceDto? = null,
    val details: PoiProductOfferingDetailsDto? = null,
    val type: String? = null
) : Serializable
