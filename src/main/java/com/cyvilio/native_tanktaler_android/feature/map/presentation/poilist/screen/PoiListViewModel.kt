/*
 * Keeps the state of a list of points of interest and fills it from the device location and the
 * POI use case. On creation it loads the saved filters once to set whether a filter is active.
 * fetchPoiList takes one snapshot of the location, asks the use case for items and splits a
 * successful result into a price-sorted list and a distance-sorted list; an error instead sets a
 * back-to-map navigation event, which the UI clears with resetNavigationEvent.
 * waitForFirstLocation and refreshLocation run a fetch once the location flow first gives a usable
 * fix.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen

import com.cyvilio.native_tanktaler_android.feature.map.presentation.DeviceLocationViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.location.RydLocationProvider
import com.cyvilio.location.provider.models.FineLocation
import com.cyvilio.native_tanktaler_android.core.common.permissions.LocationPermissionManager
import com.cyvilio.native_tanktaler_android.core.common.permissions.LocationResult
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.PoiItemProductOffering
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.UserLocation
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetPoiListItemUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetPoisPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.LoadUserFilterPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.event.PoiListNavigationEvent
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.models.PoiItemEntity
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class PoiListViewModel(
    private val locationProvider: RydLocationProvider,
    private val getPoiListItemUseCase: GetPoiListItemUseCase,
    private val loadUserFilterPreferencesUseCase: LoadUserFilterPreferencesUseCase,
    private val dispatcherProvider: CoroutinesDispatcherProvider,
    private val savedStateHandle: SavedStateHandle,
    private val getPoisPreferencesUseCase: GetPoisPreferencesUseCase,
) : ViewModel() {

    /**
     * Starts with both lists empty, the three Boolean flags false and no pending navigation event.
     */
    private val mutableState = MutableStateFlow(
        PoiListScreenState(emptyList(), emptyList(), false, false, false, StateEvent.Consumed),
    )
    val state: StateFlow<PoiListScreenState> = mutableState.asStateFlow()

    /**
     * Holds the collector started by waitForFirstLocation, so a second call does not start a
     * second one while it is still running.
     */
    private var firstLocationJob: Job? = null

    init {
        viewModelScope.launch {
            val filters = loadUserFilterPreferencesUseCase.invoke()
            // True only if at least one saved filter is not a fuel selection, so an empty filter
            // list leaves the filter shown as inactive.
            val hasNonFuelFilter = filters.any { !it.isFuelSelection }
            mutableState.update { it.copy(isFilterActive = hasNonFuelFilter) }
        }
    }

    fun fetchPoiList() {
        // Each call launches its own coroutine, so overlapping calls can finish in any order and
        // the last state update wins.
        viewModelScope.launch(dispatcherProvider.io) {
            // This reads the current location once, and any state other than Available or
            // NotAccurate gives null.
            val location = locationProvider.locationFlow.value.let {
                when (it) {
                    is FineLocation.Available -> it.location
                    is FineLocation.NotAccurate -> it.location
                    else -> null
                }
            }
            // Reflects only this one snapshot; a fix arriving later does not change the flag until
            // the next fetch.
            mutableState.update { it.copy(isLocationAvailable = location != null) }

            val userLocation = location?.let { UserLocation(it.latitude, it.longitude) }
            val poiPreferences = getPoisPreferencesUseCase()
            // A missing key counts as false.
            val filterByLatestVisibleRegion =
                savedStateHandle.get<Boolean>("filterByLatestVisibleRegion") ?: false
            val result = getPoiListItemUseCase(
                userLocation = userLocation,
                hasVisibleRegion = filterByLatestVisibleRegion,
                poisPreferences = poiPreferences,
            )
            // An error leaves the earlier lists in place and only asks the UI to go back to the
            // map.
            when (result) {
                is RydResult.Error -> {
                    mutableState.update {
                        it.copy(
                            processNavigationEvent = StateEvent.Triggered(PoiListNavigationEvent.BackToMap),
                        )
                    }
                }
                is RydResult.Success -> {
                    val items = result.data
                        .map {
                            // Priced offerings sort before unpriced ones (false before true), then
                            // by ascending amount, then by class name, and distinctBy keeps the
                            // first offering of each class. For example, type X at 1.80, type X at
                            // 1.70 and an unpriced type Y become X at 1.70 followed by Y.
                            PoiItemEntity(
                                id = it.id,
                                isTorriLor = it.isTorriLor,
                                isOffline = it.isOffline,
                                brand = it.brand,
                                distance = it.location.distance,
                                // Sorted offerings, keeping only one offering per offering type
                                matchingProductOfferings = it.matchingProductOfferings
                                    .sortedWith(
                                        compareBy<PoiItemProductOffering>(
                                            { offering -> offering.productOffering.price == null },
                                            { offering -> offering.productOffering.price?.amount },
                                            { offering -> offering::class.simpleName },
                                        ),
                                    )
                                    .distinctBy { it::class },
                            )
                        }
                    // Only items with some priced offering are kept, and their first offering is
                    // then always priced, so the sort key is each item's lowest price. Ties keep
                    // the order given by the use case.
                    val cheapest = items
                        .filter { item ->
                            item.matchingProductOfferings.any { offering ->
                                offering.productOffering.price != null
                            }
                        }
                        .sortedBy { item ->
                            item.matchingProductOfferings.firstOrNull()?.productOffering?.price?.amount
                        }
                    // Items without a distance are dropped, and the rest are ordered nearest
                    // first.
                    val closest = items
                        .filter { it.distance != null }
                        .sortedBy { it.distance }
                    // Both lists are replaced in a single update, so collectors never see one new
                    // list next to one old list.
                    mutableState.update {
                        it.copy(
                            cheapest = cheapest,
                            closest = closest,
                        )
                    }
                }
            }
        }
    }

    /**
     * Must be called after the UI has handled the event; until then the Triggered value stays in
     * the state.
     */
    fun resetNavigationEvent() {
        mutableState.update { it.copy(processNavigationEvent = StateEvent.Consumed) }
    }

    /**
     * With location on, the device updates are (re)started and the list loads on the first fix.
     */
    fun refreshLocation(deviceLocationViewModel: DeviceLocationViewModel, locationEnabled: Boolean) {
        // With location off, nothing happens and the list is not loaded.
        if (locationEnabled) {
            deviceLocationViewModel.startUpdates()
            waitForFirstLocation()
        }
    }

    fun requestLocation() {
        viewModelScope.launch(dispatcherProvider.io) {
            // Only a permanent denial is recorded; any other outcome sets the flag back to false.
            val locationPermissionStatus = LocationPermissionManager.request()
            mutableState.update {
                it.copy(
                    isLocationDeniedForever = locationPermissionStatus is LocationResult.DeniedForever,
                )
            }
        }
    }

    fun waitForFirstLocation() {
        // An active collector means a first fix is still being awaited, so this call returns
        // without doing anything.
        if (firstLocationJob?.isActive == true) return

        // Loads the list once the first usable location arrives, then stops listening
        firstLocationJob = viewModelScope.launch(dispatcherProvider.io) {
            // The flow is read through .value, so it is a StateFlow; it replays its current value
            // at once, which means an already usable fix triggers the fetch right away.
            locationProvider.locationFlow.collectLatest { locationResult ->
                if (locationResult is FineLocation.Available || locationResult is FineLocation.NotAccurate) {
                    fetchPoiList()
                    // A StateFlow never completes, so the job cancels itself to stop listening
                    // after one fetch. The fetch runs in its own viewModelScope coroutine and is
                    // not cancelled with it.
                    firstLocationJob?.cancel()
                }
            }
        }
    }
}
