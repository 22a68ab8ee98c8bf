/*
 * Delays a camera-idle emission by 500 ms; if the passed scope is cancelled meanwhile,
 * ensureActive throws and nothing is emitted, otherwise MapCameraPropertiesLambda runs in a fresh
 * viewModelScope coroutine.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.MapCameraProperties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

@Suppress("MemberVisibilityCanBePrivate")
internal class MapIdleJobLambda(
    private val mapCameraProperties: MapCameraProperties,
    private val model: PoisMapViewModel,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        delay(500L)
        coroutineScope.ensureActive()
        // A target with either coordinate exactly 0.0, such as (0.0, 13.4), is dropped without
        // emitting.
        if (mapCameraProperties.target.latitude != 0.0 && mapCameraProperties.target.longitude != 0.0) {
            model.viewModelScope.launch { MapCameraPropertiesLambda(mapCameraProperties, model)() }
        }
    }
}
