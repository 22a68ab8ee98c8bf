/*
 * Loads the POI collection for a camera target: invoke records the target as the view model's
 * lastRequestCenter, then runs loadPoiCollection on the IO dispatcher and returns its RydResult
 * unchanged.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import com.google.android.gms.maps.model.LatLng
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCollection
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.MapCameraProperties
import kotlinx.coroutines.withContext

@Suppress("MemberVisibilityCanBePrivate")
internal class PoiCollectionCameraLambda(private val model: PoisMapViewModel) {
    suspend operator fun invoke(mapCameraProperties: MapCameraProperties): RydResult<PoiCollection, Unit> {
        // Set on the calling dispatcher before the switch, so it already holds the new center even
        // when the load later fails.
        model.lastRequestCenter = with(mapCameraProperties.target) { LatLng(latitude, longitude) }
        return withContext(model.dispatcherProvider.io) {
            loadPoiCollection(
                model,
                lat = mapCameraProperties.target.latitude,
                lng = mapCameraProperties.target.longitude
            )
        }
    }
}
