/*
 * Loads POI collections and POI details through the repository and exposes each as LiveData of
 * LoadableData. Each load call cancels the previous job of the same kind. It then launches a
 * coroutine on the default dispatcher that posts Loading, then Data with the result, or Error on
 * failure. Cancellation posts Data(null) instead, which clears the value. The two kinds of load
 * use separate jobs and separate LiveData, so a collection load never cancels a details load.
 */
package com.cyvilio.native_tanktaler_android.core.poi.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyvilio.native_tanktaler_android.core.model.LoadableData
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiCollection
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiDetails
import com.cyvilio.native_tanktaler_android.core.poi.repository.PoiRepository
import com.cyvilio.ryd.utils.RydLog

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PoisViewModel(
    val poiRepository: PoiRepository
) : ViewModel(), PoiCollectionProvider, PoiDetailsProvider {

    //
    // Coroutines (loading, exception handling, cancellation)
    //

    private val handlerContext = Dispatchers.Default + CoroutineExceptionHandler { _, throwable ->
        RydLog.logWarning(this, "Unhandled coroutine exception: ${throwable.message}")
    }

    /**
     * Holds the job of the latest load of each kind so the next call can cancel it. viewModelScope
     * also cancels these jobs when the ViewModel is cleared.
     */
    private var collectionJob: Job? = null
    private var detailsJob: Job? = null

    //
    // Live data
    //

    private val mutableCollections = MutableLiveData<LoadableData<PoiCollection>>()
    override val poiCollections: LiveData<LoadableData<PoiCollection>> = mutableCollections

    private val mutableDetails = MutableLiveData<LoadableData<PoiDetails>>()
    override val poiDetails: LiveData<LoadableData<PoiDetails>> = mutableDetails


    //
    // Public
    //

    override fun loadPois(latitude: Double, longitude: Double, searchText: String?) {
        // Cancel any current loading
        collectionJob?.cancel()

        // Load POI collection
        collectionJob = viewModelScope.launch(handlerContext) {
            // postValue hands values to the main thread and drops earlier values posted before
            // dispatch, so an observer may see only the final state.
            try {
                // Post that we are loading
                mutableCollections.postValue(LoadableData.Loading())

                // Load POI collection and post result
                val poiCollection = poiRepository.getPois(latitude, longitude, searchText)
                mutableCollections.postValue(LoadableData.Data(poiCollection))

            } catch (e: Exception) {
                // Propagate exception (or clear live data in case of cancellation)
                if (e is CancellationException) {
                    // The kotlinx CancellationException is this JVM class, so a job cancelled by a
                    // newer loadPois call lands here. Its Data(null) and the new job's Loading are
                    // posted from different coroutines, and this code does not fix their order.
                    mutableCollections.postValue(LoadableData.Data(null))
                } else {
                    mutableCollections.postValue(LoadableData.Error(e))
                }
            }
        }
    }

    override fun loadPoiDetails(poiId: String, languageCode: String) {
        // Cancel any current loading
        detailsJob?.cancel()

        // Load POI details
        detailsJob = viewModelScope.launch(handlerContext) {
            try {
                // Post that we are loading
                mutableDetails.postValue(LoadableData.Loading())

                // Load POI details and post result
                val details = poiRepository.getPoiDetails(poiId, languageCode)
                mutableDetails.postValue(LoadableData.Data(details))

            } catch (e: Exception) {
                // Propagate exception (or clear live data in case of cancellation)
                if (e is CancellationException) {
                    // Takes the same path as in loadPois: a details load replaced by a newer one
                    // clears the value with Data(null).
                    mutableDetails.postValue(LoadableData.Data(null))
                } else {
                    mutableDetails.postValue(LoadableData.Error(e))
                }
            }
        }
    }
}
