/*
 * Wraps a single emission: invoke suspends while pushing the stored camera properties into the
 * view model's poiCollectionFlow, so collectors receive them.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.MapCameraProperties

@Suppress("MemberVisibilityCanBePrivate")
internal class MapCameraPropertiesLambda(
    private val mapCameraProperties: MapCameraProperties,
    private val model: PoisMapViewModel
) {
    suspend operator fun invoke() {
        model.poiCollectionFlow.emit(mapCameraProperties)
    }
}
