/*
 * Partner name carried in POI details; it is Serializable because PoiDetailsDto holds it and is
 * Serializable too.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4

data class PartnerDetailsDto(
    val partnerName: String,
) : java.io.Serializable
