/*
 * Builds a PoiCollectionFilterViewModel from the five collaborators it was given and passes each
 * one through unchanged.
 */
package com.cyvilio.native_tanktaler_android.core.poi.filter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings

class PoiCollectionFilterViewModelFactory(
    private val dispatcherProvider: CoroutinesDispatcherProvider,
    private val poiCollectionFilterRepository: PoiCollectionFilterRepository,
    private val coreModuleThings: CoreModuleThings,
    private val coreRegistry: CoreRegistry,
    private val poiFilterQueryOptionsProvider: PoiFilterQueryOptionsProvider
) : ViewModelProvider.Factory {

    /**
     * Each call creates a new view model and casts it to T without consulting modelClass, so
     * callers must request PoiCollectionFilterViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>) =
        PoiCollectionFilterViewModel(
            dispatcherProvider,
            poiCollectionFilterRepository,
            coreModuleThings,
            coreRegistry,
            poiFilterQueryOptionsProvider
        ) as T
}
