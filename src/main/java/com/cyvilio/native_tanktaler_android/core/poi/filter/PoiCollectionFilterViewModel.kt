/*
 * Holds the POI filter query for the current car thing and publishes it through queryLiveData. A
 * car-thing listener, run once at construction and then on each registry callback, loads the
 * stored query for a newly selected thing on the computation dispatcher. update saves a query for
 * the current thing the same way. Every published query has its options replaced by those from the
 * options provider.
 */
package com.cyvilio.native_tanktaler_android.core.poi.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PoiCollectionFilterViewModel(
    private val dispatcherProvider: CoroutinesDispatcherProvider,
    private val poiCollectionFilterRepository: PoiCollectionFilterRepository,
    private val coreModuleThings: CoreModuleThings,
    private val coreRegistry: CoreRegistry,
    private val poiFilterQueryOptionsProvider: PoiFilterQueryOptionsProvider
) : ViewModel(), PoiCollectionFilter {

    /**
     * Last thing id whose query was loaded; an equal id skips the reload.
     */
    private var thingId: String? = null

    private var loadJob: Job? = null
    private var updateJob: Job? = null

    private fun PoiFilterQuery.withOptions() = copy(options = poiFilterQueryOptionsProvider.options)

    private val mutableQuery = MutableLiveData(PoiFilterQuery.defaultQuery.withOptions())
    override val queryLiveData: LiveData<PoiFilterQuery> = mutableQuery

    private val carThingListener = ICarThingListener {
        loadJob?.cancel()
        // A null current id keeps the previously published query.
        coreModuleThings.currentThingId.let { newThingId ->
            if (thingId != newThingId && newThingId != null) {
                thingId = newThingId

                loadJob = viewModelScope.launch(dispatcherProvider.computation) {
                    val query = poiCollectionFilterRepository.findQuery(newThingId)
                    mutableQuery.postValue(query.withOptions())
                }
            }
        }
    }

    init {
        carThingListener.onCarThingChanged()

        coreRegistry.carThingListeners.add(carThingListener)
    }

    /**
     * With no current thing, the query is published but not saved; a newer call cancels a save
     * that is still pending.
     */
    override fun update(query: PoiFilterQuery) {
        coreModuleThings.currentThingId?.let { thingId ->
            updateJob?.cancel()
            updateJob = viewModelScope.launch(dispatcherProvider.computation) {
                poiCollectionFilterRepository.saveQuery(thingId, query)
            }
        }

        // postValue delivers the value on the main thread later, so queryLiveData.value can still
        // hold the old query right after this call.
        mutableQuery.postValue(query.withOptions())
    }

    override fun onCleared() {
        coreRegistry.carThingListeners.remove(carThingListener)

        thingId = null
    }
}
