/*
 * Drives the park-now screen for one car thing: on construction it checks the car's location and
 * EasyPark opt-in, then searches parking areas around the car and shows the first result.
 * startParkingSession acts only from the ParkingArea state, re-reads the feature, and either opens
 * EasyPark directly or patches the feature first. State goes out through publicUiState and
 * failures through one-shot LiveDataEvent wrappers in publicUiEvents. Work on the io dispatcher
 * uses postValue, while the synchronous steps set value directly.
 */
package com.cyvilio.native_tanktaler_android.core.easypark

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.model.easypark.EasyParkPatchRequests
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.ryd.utils.LiveDataEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EasyParkNowViewModel(
    private val coroutinesDispatcherProvider: CoroutinesDispatcherProvider,
    private val easyParkAPIService: EasyParkAPIService,
    private val carThingId: String,
    private val coreModuleThings: CoreModuleThings,
) : ViewModel() {

    private var searchJob: Job? = null
    private var startSessionJob: Job? = null

    val publicUiState = MutableLiveData<EasyParkNowUIState?>(null)
    private val uiState get() = publicUiState

    val publicUiEvents = MutableLiveData<LiveDataEvent<EasyParkNowUIEvent>>()
    private val uiEvents get() = publicUiEvents

    init {
        val location = coreModuleThings.getCarThing(carThingId)?.location
        val easyParkFeature = coreModuleThings.getCarThing(carThingId)?.featuresAspect()?.easyParkFeature()

        // All three must hold; otherwise the state becomes NotAvailable and no request is made.
        if (location != null && easyParkFeature != null && easyParkFeature.hasOptedIn()) {
            publicUiState.value = EasyParkNowUIState.LoadingParkingAreas(easyParkFeature.parkingZoneSearchPageUrl)
            searchJob?.cancel()
            searchJob = viewModelScope.launch(coroutinesDispatcherProvider.io) {
                try {
                    // Longitude is passed before latitude, matching the interface's parameter
                    // order; 50 is sent as the radius.
                    val results = easyParkAPIService.searchParkingAreas(carThingId, location.lon, location.lat, 50)
                    uiState.postValue(if (results.isEmpty()) {
                        EasyParkNowUIState.NoParkingAreas(easyParkFeature.parkingZoneSearchPageUrl)
                    } else {
                        // Only the first result is shown: for the list [A, B] the state holds A.
                        EasyParkNowUIState.ParkingArea(results.first(), easyParkFeature.isAutoStopParkingEnabled)
                    })
                } catch (e: Exception) {
                    uiState.postValue(
                        EasyParkNowUIState.ErrorLoadingParkingAreas(easyParkFeature.parkingZoneSearchPageUrl))
                }
            }
        } else {
            publicUiState.value = EasyParkNowUIState.NotAvailable
        }
    }

    fun startParkingSession() {
        val state = uiState.value
        // Calls from any other state, such as StartingParkingSession while a request runs, are
        // ignored, so a second tap cannot start a second request.
        if (state !is EasyParkNowUIState.ParkingArea) return

        val easyParkFeature = coreModuleThings.getCarThing(carThingId)?.featuresAspect()?.easyParkFeature()
            ?: run {
                uiState.value = EasyParkNowUIState.NotAvailable
                return
            }

        if (!easyParkFeature.hasOptedIn()) {
            uiState.value = EasyParkNowUIState.NotAvailable
            return
        }

        // A null setting counts as off, so both false and null skip the PATCH and go straight to
        // OpenEasyPark.
        if (easyParkFeature.isAutoStopParkingEnabled != true) {
            uiState.value = EasyParkNowUIState.OpenEasyPark
            return
        }

        uiState.value = EasyParkNowUIState.StartingParkingSession

        // Cancelling an earlier start request keeps its late postValue from overwriting the state
        // this call sets.
        startSessionJob?.cancel()
        startSessionJob = viewModelScope.launch(coroutinesDispatcherProvider.io) {
            try {
                val response = easyParkAPIService.patchEasyParkFeature(
                    carThingId,
                    EasyParkPatchRequests.parkingSessionStartedPatch
                )
                if (response.isSuccessful) {
                    uiState.postValue(EasyParkNowUIState.OpenEasyPark)
                } else {
                    // The captured ParkingArea state is restored so the user can retry, and the
                    // event reports the failure once.
                    uiState.postValue(state)
                    uiEvents.postValue(LiveDataEvent(EasyParkNowUIEvent.FailedToStartParkingSession))
                }
            } catch (e: Exception) {
                uiState.postValue(state)
                uiEvents.postValue(LiveDataEvent(EasyParkNowUIEvent.FailedToStartParkingSession))
            }
        }
    }
}
