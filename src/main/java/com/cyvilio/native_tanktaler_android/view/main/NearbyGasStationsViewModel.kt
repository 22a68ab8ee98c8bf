/*
 * Publishes nearby gas stations to the UI as LiveData of LoadableData, built as one flow pipeline.
 * combinePoisWithLocation merges the station collection with the fine location, using the distance
 * use case. The pipeline then filters the Data states, sorts their prices by the latest sort
 * choice and maps them to presentation entities. Loading and Error states are rebuilt unchanged at
 * each step. asLiveData collects the pipeline only while the LiveData is observed.
 */
package com.cyvilio.native_tanktaler_android.view.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import com.cyvilio.location.provider.FineLocationProvider
import com.cyvilio.native_tanktaler_android.core.model.LoadableData
import com.cyvilio.native_tanktaler_android.feature.pois.core.rule.sortPoiCollectionPrices
import com.cyvilio.native_tanktaler_android.feature.pois.domain.interactor.PoiCollectionInteractor
import com.cyvilio.native_tanktaler_android.feature.pois.domain.interactor.PoiPriceSortInteractor
import com.cyvilio.native_tanktaler_android.feature.pois.domain.mapper.PoiCollectionMapper
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.FilterNearbyTorriLorPoiCollectionUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.GetPoiCollectionWithCalculatedDistanceUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.GetPriceSortedPoiCollectionUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.combinePoisWithLocation
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * The constructor arguments are plain parameters, not properties, so they are only read while
 * nearByPoiCollectionLiveData is being built and are not kept by the view model.
 */
class NearbyGasStationsViewModel(
    poiCollectionInteractor: PoiCollectionInteractor,
    poiPriceSortInteractor: PoiPriceSortInteractor,
    locationProvider: FineLocationProvider,
    getPriceSortedPoiCollectionUseCase: GetPriceSortedPoiCollectionUseCase,
    getPoiCollectionWithCalculatedDistanceUseCase: GetPoiCollectionWithCalculatedDistanceUseCase,
    filterNearbyTorriLorPoiCollectionUseCase: FilterNearbyTorriLorPoiCollectionUseCase,
) : ViewModel() {

    /**
     * The combine step emits only after both the upstream flow and sortFlow have emitted at least
     * once, and again each time either one changes. For example, if sortFlow has not emitted yet,
     * observers get nothing, not even Loading. A Data state whose data is null makes error() throw
     * IllegalStateException, which ends collection inside the LiveData's coroutine instead of
     * emitting an Error state.
     */
    val nearByPoiCollectionLiveData =
        combinePoisWithLocation(
            poisFlow = poiCollectionInteractor.collection,
            locationFlow = locationProvider.fine.asFlow(),
            getPoiCollectionWithCalculatedDistanceUseCase = getPoiCollectionWithCalculatedDistanceUseCase,
        )
            // Keep only the nearby stations that support Ryd Pay
            .map { loadableData ->
                when (loadableData) {
                    is LoadableData.Data ->
                        LoadableData.Data(
                            filterNearbyTorriLorPoiCollectionUseCase.filter(
                                loadableData.data
                                    ?: error("PoiCollection should not be null"),
                            ),
                        )
                    else -> loadableData
                }
            }
            // Re-sort the prices whenever the collection or the selected sort changes
            .combine(poiPriceSortInteractor.sortFlow) { data, sort ->
                when (data) {
                    is LoadableData.Loading -> LoadableData.Loading()
                    is LoadableData.Error -> LoadableData.Error(data.error)
                    is LoadableData.Data -> LoadableData.Data(
                        data.data?.sortPoiCollectionPrices(sort)
                            ?: error("Unexpected null loadable poi collection data when performing poi sorting of nearby poi prices"),
                    )
                }
            }
            // Map the domain collection to its presentation entity
            .map { loadableData ->
                when (loadableData) {
                    is LoadableData.Data -> LoadableData.Data(
                        PoiCollectionMapper.toEntity(
                            loadableData.data ?: error("Unexpected null loadable poi collection data"),
                        ),
                    )
                    is LoadableData.Error -> LoadableData.Error(loadableData.error)
                    is LoadableData.Loading -> LoadableData.Loading()
                }
            }
            .asLiveData()
}
