/*
 * Turns a location provider's stream into map-facing location state and one-shot button actions.
 * The init collector copies each fix into the state flow and keeps the last known coordinates once
 * updates stop, while availability is derived separately from the same stream. A button tap first
 * checks location settings, then permissions, then the current fix, and emits at most one action
 * into the event flow, which the UI must reset with the handled call. The resolution intent is
 * shared between the settings checks and enableUserLocation, so a settings check has to run before
 * that dialog can open.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import android.app.PendingIntent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilio.location.RydLocationProvider
import com.cyvilio.location.provider.models.FineLocation
import com.cyvilio.location.provider.models.RydLocationSetting
import com.cyvilio.native_tanktaler_android.core.common.permissions.LocationPermissionManager
import com.cyvilio.native_tanktaler_android.core.common.permissions.LocationResult
import com.cyvilio.native_tanktaler_android.feature.map.data.model.DeviceLocationAvailabilityState
import com.cyvilio.native_tanktaler_android.feature.map.data.model.DeviceLocationButtonTapAction
import com.cyvilio.native_tanktaler_android.feature.map.data.model.DeviceLocationState
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DeviceLocationViewModel(
    private val locationProvider: RydLocationProvider
) : ViewModel() {

    /**
     * Starts as NotAvailable and stays so until the collector in init sees a usable fix.
     */
    private val mutableState = MutableStateFlow<DeviceLocationState>(DeviceLocationState.NotAvailable)
    val state: StateFlow<DeviceLocationState> = mutableState

    /**
     * NotAccurate counts as available here, matching the state collector below.
     */
    val availability = locationProvider.locationFlow.map {
            if (it is FineLocation.Available) {
                DeviceLocationAvailabilityState.Available
            } else if (it is FineLocation.NotAccurate) {
                DeviceLocationAvailabilityState.Available
            }  else {
                DeviceLocationAvailabilityState.NotAvailable
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(stopTimeoutMillis = 5_000),
            initialValue = DeviceLocationAvailabilityState.NotAvailable
        )

    /**
     * A Triggered event stays in this flow until the UI resets it to Consumed, so a new collector
     * sees a pending action again.
     */
    private val mutableEvents = MutableStateFlow<StateEvent<DeviceLocationButtonTapAction>>(
        StateEvent.Consumed
    )
    val tapEvents = mutableEvents.asStateFlow()

    init {
        viewModelScope.launch(context = Dispatchers.Default) {
            // collectLatest cancels the previous block when a new value arrives, but each block is
            // only a quick state write.
            locationProvider.locationFlow.collectLatest { fineLocation ->
                if (fineLocation is FineLocation.Available) {
                    mutableState.update {
                        DeviceLocationState.Available(
                            lat = fineLocation.location.latitude,
                            lon = fineLocation.location.longitude
                        )
                    }
                } else if (fineLocation is FineLocation.NotAccurate) {
                    mutableState.update {
                        DeviceLocationState.Available(
                            lat = fineLocation.location.latitude,
                            lon = fineLocation.location.longitude
                        )
                    }
                } else {
                    // Once coordinates are known, a later fix-less value keeps them instead of
                    // dropping to NotAvailable, so the map can still center on the last fix.
                    if (mutableState.value !is DeviceLocationState.Available) {
                        mutableState.update { DeviceLocationState.NotAvailable }
                    }
                }
            }
        }
    }

    /**
     * Set only when a settings check returns Recoverable while no coordinates are known, and never
     * cleared here, so enableUserLocation may reuse an earlier one.
     */
    var resolutionIntent: PendingIntent? = null

    /**
     * Overwrites any pending event, so an action the UI has not handled yet is replaced.
     */
    private fun emitAction(action: DeviceLocationButtonTapAction) = mutableEvents.update {
        StateEvent.Triggered(action)
    }

    /**
     * With ShowExplanation and known coordinates the map centers instead of showing a dialog;
     * DeniedForever shows the error dialog; any other result reads the provider's current fix.
     */
    private suspend fun handleLocationPermissionRequest() {
        val result = LocationPermissionManager.request()
        if (result is LocationResult.ShowExplanation) {
            if (mutableState.value is DeviceLocationState.Available) {
                centerMapOnOrLatestLocation()
            } else {
                emitAction(DeviceLocationButtonTapAction.ShowMissingLocationPermissionDialog)
            }
        } else if (result is LocationResult.DeniedForever) {
            emitAction(DeviceLocationButtonTapAction.ShowUnknownLocationErrorDialog)
        } else {
            locationProvider.let {
                val currentLocation = it.locationFlow.value

                //Check if currentLocation is available, if so, center the map on it
                if (currentLocation is FineLocation.Available) {
                    centerMapOnOrLatestLocation(
                        lon = currentLocation.location.longitude,
                        lat = currentLocation.location.latitude
                    )
                } else if (currentLocation is FineLocation.NotAccurate) {
                    centerMapOnOrLatestLocation(
                        lon = currentLocation.location.longitude,
                        lat = currentLocation.location.latitude
                    )
                } else if (currentLocation == FineLocation.NotYetAvailable) {
                    if (state.value is DeviceLocationState.Available) {
                        centerMapOnOrLatestLocation()
                    } else {
                        emitAction(action = DeviceLocationButtonTapAction.ShowFetchingLocationDialog)
                    }
                } else {
                    // Any other fix value starts updates and emits nothing, so this tap gives no
                    // visible result.
                    it.launchUpdates()
                }
            }
        }
    }

    /**
     * Explicit arguments win over the stored state, one value at a time: with lat 48.1 passed, lon
     * null and state Available(lat 50, lon 8), it centers on 48.1, 8. If neither source gives both
     * values, nothing is emitted.
     */
    private fun centerMapOnOrLatestLocation(lon: Double? = null, lat: Double? = null) {
        val lastState = state.value as? DeviceLocationState.Available
        val latFinal = lat ?: lastState?.lat
        val lonFinal = lon ?: lastState?.lon
        if (latFinal != null && lonFinal != null) {
            viewModelScope.launch(context = Dispatchers.Default) {
                emitAction(
                    action = DeviceLocationButtonTapAction.CenterMapOnLocation(
                        lat = latFinal,
                        lon = lonFinal
                    )
                )
            }
        }
    }

    /**
     * Handles Recoverable like a button tap but ignores every other result, so unlike the tap it
     * never goes on to the permission request.
     */
    fun checkSettings() {
        viewModelScope.launch(context = Dispatchers.Default) {
            when (val state = locationProvider.checkLocationSettings()) {
                is RydLocationSetting.Recoverable -> {
                    if (mutableState.value is DeviceLocationState.Available) {
                        centerMapOnOrLatestLocation()
                    } else {
                        resolutionIntent = state.exception.resolution
                        emitAction(action = DeviceLocationButtonTapAction.ShowLocationServicesOffDialog(resolution = state.exception.resolution))
                    }
                }
                else -> {}
            }
        }
    }

    fun onDeviceLocationButtonTapped() {
        viewModelScope.launch(context = Dispatchers.Default) {
            // Settings are checked before permissions, so the services-off dialog takes priority
            // over permission dialogs.
            val result = locationProvider.checkLocationSettings()
            if (result is RydLocationSetting.Recoverable) {
                if (mutableState.value is DeviceLocationState.Available) {
                    centerMapOnOrLatestLocation()
                } else {
                    resolutionIntent = result.exception.resolution
                    emitAction(action = DeviceLocationButtonTapAction.ShowLocationServicesOffDialog(resolution = result.exception.resolution))
                }
            } else {
                // Every non-Recoverable settings result goes to the permission flow.
                handleLocationPermissionRequest()
            }
        }
    }

    /**
     * Starts the system dialog that turns location services on, with the resolution kept from the
     * last settings check; without one nothing happens.
     */
    fun enableUserLocation(launcher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>) {
        resolutionIntent?.let { launcher.launch(IntentSenderRequest.Builder(it).build()) }
    }

    fun onDeviceLocationButtonTapEventHandled() {
        // The UI must call this after acting on a Triggered event, or the same action stays
        // pending.
        mutableEvents.update { StateEvent.Consumed }
    }

    fun requestLocationPermission() { viewModelScope.launch {
        // The result is discarded here, and state only changes through the provider's location
        // flow.
        LocationPermissionManager.request()
    }}

    fun startUpdates() {
        viewModelScope.launch {
            // Any state that is neither NotAvailable nor Available is reset to NotAvailable before
            // updates start, while known coordinates are kept.
            if (state.value !is DeviceLocationState.NotAvailable &&
                state.value !is DeviceLocationState.Available) {
                mutableState.update {
                    DeviceLocationState.NotAvailable
                }
            }
            locationProvider.launchUpdates()
        }
    }
}
