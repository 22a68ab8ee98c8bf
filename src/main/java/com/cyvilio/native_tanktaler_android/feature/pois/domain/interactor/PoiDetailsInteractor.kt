package com.cyvilio.native_tanktaler_android.feature.pois.domain.interactor

import com.cyvilio.native_tanktaler_android.core.data.model.LoadableData
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDetails
import com.cyvilio.native_tanktaler_android.feature.pois.domain.repository.PoiDetailRepository
import com.cyvilio.network.common.model.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Interactor responsible for managing shared POI details state.
 */
class PoiDetailsInteractor(
    private val repository: PoiDetailRepository
) {

    /**
     * Stays null until the first load starts, so observers must handle null as "nothing requested
     * yet".
     */
    private val _details = MutableStateFlow<LoadableData<PoiDetails>?>(null)
    /**
     * Shared state flow for POI details.
     */
    val details: StateFlow<LoadableData<PoiDetails>?> = _details

    /**
     * SupervisorJob keeps the scope usable after a failed load, so later launches still run.
     */
    private val scope = CoroutineScope(SupervisorJob())
    /**
     * Only the latest launch is kept, so the next call can cancel it.
     */
    private var loadJob: Job? = null
    /**
     * Single-entry cache: a request for the same id skips the repository entirely.
     */
    private var currentDetails: PoiDetails? = null
    var currentPoiId: String? = null
        private set

    /**
     * Loads POI details for the given POI ID.
     * If details for the same POI are already loaded, does nothing.
     * If details for a different POI are loaded, reloads with new data.
     *
     * @param poiId The POI ID to load details for
     */
    fun loadPoi(poiId: String) {
        currentPoiId = poiId

        loadPoiDetails(
            poiId = poiId,
            onLoaded = null,
            onError = null
        )
    }

    /**
     * Loads detailed information for a POI.
     */
    fun loadPoiDetails(
        poiId: String,
        onLoaded: ((PoiDetails) -> Unit)?,
        onError: (() -> Unit)?
    ) {
        // If we already have details for this POI, no need to reload
        if (currentDetails?.id == poiId) {
            // A cache hit stops any other pending load, publishes the cached data and calls back
            // immediately.
            loadJob?.cancel()
            _details.value = LoadableData.Data(currentDetails!!)
            onLoaded?.invoke(currentDetails!!)
            return
        }

        // Cancel any ongoing load
        loadJob?.cancel()

        loadJob = scope.launch {
            // Set loading state in shared state flow
            _details.value = LoadableData.Loading()

            // Ensure we're still active after setting loading state
            if (!isActive) return@launch

            when (val response = repository.getPoiDetails(poiId)) {
                is ApiResult.Success -> {
                    currentDetails = response.data
                    // The callback runs before the flow emits Data, so callers see the result
                    // first.
                    onLoaded?.invoke(response.data)
                    _details.value = LoadableData.Data(response.data)
                }
                else -> {
                    onError?.invoke()
                    _details.value = LoadableData.Error(Throwable("Failed to load POI details"))
                }
            }
        }
    }

    /**
     * Async version of loading POI details.
     * Returns Result<PoiDetails> instead of using callbacks
     */
    suspend fun loadPoiDetailsAsync(poiId: String): Result<PoiDetails> {
        // If we already have details for this POI, return them
        if (currentDetails?.id == poiId) {
            // A cache hit returns without touching the shared flow.
            return Result.success(currentDetails!!)
        }

        // Update loading state in shared state
        _details.update { LoadableData.Loading() }

        // Perform the actual load
        return when (val response = repository.getPoiDetails(poiId)) {
            is ApiResult.Success -> {
                currentDetails = response.data
                _details.value = LoadableData.Data(response.data)
                Result.success(response.data)
            }
            else -> {
                // Every non-Success result becomes this one generic failure.
                _details.value = LoadableData.Error(Throwable("Failed to load POI details"))
                Result.failure(Throwable("Failed to load POI details"))
            }
        }
    }
}
