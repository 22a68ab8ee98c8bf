/*
 * Loads POIs for a coordinate through the repository and exposes the outcome as a read-only
 * StateFlow that starts as an empty collection. Each load sets the state to Loading, then to Data
 * on success or to Error otherwise. A new load cancels the one before it, so only the latest
 * request may write the final state.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.interactor

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.LoadableData
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCollection
import com.cyvilio.native_tanktaler_android.feature.pois.domain.repository.PoiCollectionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class PoiCollectionInteractor(
    private val repository: PoiCollectionRepository,
) {

    private val scope: CoroutineScope = CoroutineScope(SupervisorJob())


    //region fetch job

    private var fetchJob: Job? = null

    //endregion


    private val collectionState: MutableStateFlow<LoadableData<PoiCollection>> =
        MutableStateFlow(LoadableData.Data(PoiCollection(emptyList())))

    val collection: StateFlow<LoadableData<PoiCollection>>
        get() = collectionState


    fun loadPoiCollection(lon: Double, lat: Double) {
        // Cancelling here, together with the isActive check below, keeps an older, slower response
        // from overwriting a newer one.
        fetchJob?.cancel()
        fetchJob = scope.launch {
            collectionState.value = LoadableData.Loading()

            val result = repository.getPoiCollection(lon, lat)

            // Skip the update if this load was cancelled meanwhile
            if (isActive) {
                // Error and Failure both become Error with no previous value.
                collectionState.value = when (result) {
                    is ApiResult.Error,
                    is ApiResult.Failure -> LoadableData.Error(previousValue = null)
                    is ApiResult.Success -> LoadableData.Data(result.data)
                }
            }
        }
    }

}
