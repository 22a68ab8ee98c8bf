/*
 * Passes a loaded POI collection result on for handling: invoke cancels the view model's previous
 * poisUpdateJob, then launches handlePoiCollectionResult on the IO dispatcher in viewModelScope
 * and stores the new job, so each newer result cancels the handling of the one before.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCollection
import kotlinx.coroutines.launch

@Suppress("MemberVisibilityCanBePrivate")
internal class PoiCollectionResultLambda(
    private val result: RydResult<PoiCollection, Unit>,
    private val model: PoisMapViewModel
) {
    suspend operator fun invoke(properties: Unit) {
        model.poisUpdateJob?.cancel()
        model.poisUpdateJob = model.viewModelScope.launch(model.dispatcherProvider.io) {
            handlePoiCollectionResult(
                result,
                model
            )
        }
    }
}
