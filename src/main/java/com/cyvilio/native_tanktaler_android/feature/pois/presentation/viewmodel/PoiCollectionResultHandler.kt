/*
 * Applies a POI collection load result to the view model. On success it waits for the first value
 * of the POI collection flow, reads the stored POI preferences and passes them with the loaded
 * data to the success handler. On error it updates state instead.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCollection
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

private class PoiCollectionResultHandler(
    private val result: RydResult<PoiCollection, Unit>,
    private val viewModel: PoisMapViewModel,
) {
    suspend fun handle() {
        when (result) {
            is RydResult.Success -> {
                // first() suspends until the flow emits. A null first value ends handling here,
                // leaving state unchanged.
                val cameraProperties = viewModel.poiCollectionFlow.first() ?: return
                val poisPreferences = viewModel.getPoisPreferences.getPoisPreferences()
                val poiCollection = result.data

                viewModel.handleSuccessfulPoisUpdate(poisPreferences, poiCollection)
            }

            is RydResult.Error -> {
                // On failure the loading flag is cleared so the map stops loading, and the retry
                // banner for loading the stations is raised.
                viewModel.mutableState.update { state ->
                    state.copy(
                        isLoading = false,
                        showRetryLoadingStations = true,
                    )
                }
            }
        }
    }
}
