/*
 * Keeps a list of nearby stations in step with the user's fine location and exposes it as a state
 * flow, together with two one-shot navigation events. At construction it starts collecting
 * location fixes. A fix starts a lookup only when no lookup is running and either nothing has been
 * loaded yet or the fix lies at least the flag-set distance from the last loaded location. A
 * successful lookup replaces the list and moves that baseline. A failed one raises the map event
 * instead, and the screen must call the matching consume method to reset each event.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.presentation

import android.location.Location
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.location.RydLocationProvider
import com.cyvilio.location.provider.models.FineLocation
import com.cyvilio.native_tanktaler_android.core.common.firebase.FirebaseFeatureFlagsProvider
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.domain.models.NearbyPoiItem
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.domain.usecases.GetNearbyPoisUseCase
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class NearbyGasStationsViewModel(
    private val locationProvider: RydLocationProvider,
    private val getNearbyPoisUseCase: GetNearbyPoisUseCase,
    private val dispatcherProvider: CoroutinesDispatcherProvider
) : ViewModel() {

    /**
     * Starts with an empty station list and both events consumed, so nothing navigates before the
     * first lookup.
     */
    private val _state = MutableStateFlow(
        NearbyStationsState(emptyList(), StateEvent.Consumed, StateEvent.Consumed)
    )

    val state = _state.asStateFlow()

    private val mutex = Mutex()

    /**
     * Location of the last successful lookup; null until one succeeds, which lets the next fix
     * through without a distance check.
     */
    private var lastLocation: Location? = null

    /**
     * Kept so a new fix can see whether a lookup is still running.
     */
    private var getNearbyStationsJob: Job? = null

    init {
        observeUserLocation()
    }

    /** A station was chosen: the screen opens the pay flow for it. */
    fun startTorriLor(item: NearbyPoiItem) {
        // The item stays inside the event until consumeGoToTorriLorEvent runs, so the screen must
        // call that after navigating or the event stays triggered.
        _state.update { it.copy(processGoToTorriLor = StateEvent.Triggered(item)) }
    }

    fun consumeGoToMapEvent() {
        // Resets the event that a failed lookup raises.
        _state.update { it.copy(processGoToMapEvent = StateEvent.Consumed) }
    }

    fun consumeGoToTorriLorEvent() {
        _state.update { it.copy(processGoToTorriLor = StateEvent.Consumed) }
    }

    /**
     * Gets current location, and reloads list if location changes more than specified treshhold from
     * firebase
     */
    private fun observeUserLocation() {
        viewModelScope.launch(dispatcherProvider.default) {
            locationProvider.locationFlow
                .filterIsInstance<FineLocation.Available>()
                .distinctUntilChangedBy { it.location }
                .collectLatest { fineLocation ->
                    val previousLocation = lastLocation
                    if (previousLocation != null) {
                        // Example: with the flag unset, 80 m from the last loaded location stops
                        // here because 80 < 100, while 150 m goes on to a lookup.
                        val distance = previousLocation.distanceTo(fineLocation.location)
                        // Falls back to 100 metres when the flag is not set
                        val maxDistance = FirebaseFeatureFlagsProvider.getFlagValue<Double>(
                            "max_distance_allow_topup",
                            Double::class
                        ) ?: 100
                        if (!(distance >= maxDistance.toFloat())) {
                            return@collectLatest
                        }
                    }
                    val location = fineLocation.location
                    val oldLocation = lastLocation
                    // A fix arriving while a lookup runs is dropped, not queued; only a later fix
                    // can start the next lookup.
                    if (getNearbyStationsJob == null || getNearbyStationsJob?.isActive == false) {
                        getNearbyStations(location, oldLocation)
                    }
                }
        }
    }

    private fun getNearbyStations(location: Location, oldLocation: Location?) {
        // Launched in viewModelScope rather than inside the collector, so collectLatest cancelling
        // its block on a new fix does not cancel the lookup.
        getNearbyStationsJob = viewModelScope.launch(dispatcherProvider.default) {
            when (val result = getNearbyPoisUseCase(location, oldLocation)) {
                is RydResult.Error -> {
                    // The station list is left as it was and lastLocation is not moved, so later
                    // fixes are still measured from the previous successful location.
                    _state.update { state ->
                        state.copy(processGoToMapEvent = StateEvent.Triggered(Unit))
                    }
                }
                is RydResult.Success -> {
                    _state.update { state ->
                        state.copy(gasStations = result.data)
                    }
                    // The distance baseline moves only after success, and only once the new list
                    // is already in state.
                    updateLastLocationRequest(location)
                }
            }
        }
    }

    /**
     * Updates last requested location
     */
    private suspend fun updateLastLocationRequest(location: Location) {
        mutex.withLock { lastLocation = location }
    }
}
