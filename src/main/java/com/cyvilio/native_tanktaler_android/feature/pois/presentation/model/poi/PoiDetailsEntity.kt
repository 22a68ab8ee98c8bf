/*
 * Holds what a point-of-interest details screen needs: brand, address, distance, opening hours,
 * links, offerings and display flags.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

data class PoiDetailsEntity(
    val brandLogoUrl: String?,
    val brand: String,
    val poiLocationAnnotation: PoiLocationAnnotationEntity?,
    val poiAddress: String,
    val poiDistance: DistanceEntity,
    val showTorriLorContainer: Boolean,
    val showOfflineNotification: Boolean,
    val openingHours: List<Pair<WeekDayEntity, OpeningHourEntity>>,
    val reportProblemUrl: String?,
    val shopLink: String,
    val productsOffering: PoiDetailsOfferingsEntity,
    val hasWash: Boolean,
    val hasFuel: Boolean,
) {

    /**
     * True only when both hasWash and hasFuel are false. productsOffering is not consulted.
     */
    fun hasNoKnownOfferings() = !hasWash && !hasFuel
}
