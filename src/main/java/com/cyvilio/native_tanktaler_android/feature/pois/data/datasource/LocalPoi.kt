/*
 * Local record of a POI that keeps its list data inside Embedded wrapper types, plus status,
 * discriminator and a creation timestamp.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource

/**
 * createdTime takes the wall-clock milliseconds at construction unless the caller passes one.
 */
data class LocalPoi(
    val id: String,
    val apiVersion: String?,
    val brand: String?,
    val productGroups: EmbeddedProductGroups,
    val poiDistanceLocation: LocalPoiDistanceLocation?,
    val features: EmbeddedPoiFeatures,
    val status: String,
    val openingHours: EmbeddedPoiOpeningHours,
    val partnerName: String?,
    val productOfferings: EmbeddedProductOfferings,
    val createdTime: Long = System.currentTimeMillis(),
    val products: EmbeddedProducts,
    val discriminator: LocalPoiDiscriminator,
)
