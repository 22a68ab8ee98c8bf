/*
 * Describes what the POI details screen can show: loading, failure, or the loaded details that
 * fill its rows.
 */
package com.cyvilio.native_tanktaler_android.auto.details

import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.DistanceEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.OpeningHourEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsOfferingsEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiLocationAnnotationEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.WeekDayEntity

sealed class RydCarPoiDetailsState {
    data object Loading : RydCarPoiDetailsState()
    /**
     * Never stored by the screen; receiving it opens an error screen instead.
     */
    data object Error : RydCarPoiDetailsState()
    /**
     * Equality over all fields decides whether the screen redraws, and a null
     * poiLocationAnnotation hides the route action.
     */
    data class Data(
        val brand: String,
        val poiLocationAnnotation: PoiLocationAnnotationEntity?,
        val poiAddress: String,
        val poiDistance: DistanceEntity,
        val openingHours: List<Pair<WeekDayEntity, OpeningHourEntity>>,
        val productsOffering: PoiDetailsOfferingsEntity
    ) : RydCarPoiDetailsState()
}
