/*
 * Drives the EasyPark settings screen for one car thing. It reads the EasyPark feature from the
 * cached car thing and exposes one of three UI states through LiveData. Opt-in and auto-stop
 * changes run as coroutines on the IO dispatcher. Each action first checks the current state and
 * its in-progress flag, marks the state busy on the main thread, then posts the final state and,
 * on failure, a one-shot event. After a successful request the car thing is reloaded.
 */
package com.cyvilio.native_tanktaler_android.core.easypark

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilio.native_tanktaler_android.core.model.OptInRequestBody
import com.cyvilio.native_tanktaler_android.core.model.easypark.EasyParkPatchRequests
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureEasyPark
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.ProfileNavigator
import com.cyvilio.native_tanktaler_android.networking.OptInRepository
import com.cyvilio.ryd.utils.LiveDataEvent
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class EasyParkSettingsViewModel(
    private val optInRepository: OptInRepository,
    private val easyParkAPIService: EasyParkAPIService,
    private val carThingId: String,
    private val coreModuleThings: CoreModuleThings,
    val profileNavigator: ProfileNavigator
) : ViewModel() {

    /**
     * Kept so that starting a new request of the same kind cancels the previous one.
     */
    private var optInJob: Job? = null
    private var autoStopJob: Job? = null

    /**
     * Uncaught exceptions in launched jobs are logged instead of crashing. Because the jobs run on
     * the IO dispatcher, they publish results with postValue.
     */
    private val coroutineContext = Dispatchers.IO + CoroutineExceptionHandler { _, e ->
        RydLog.logError(this, "Unhandled coroutine exception: ${e.message}")
    }

    private val uiStateLiveData = MutableLiveData<EasyParkSettingsUIState>()
    private val uiEventLiveData = MutableLiveData<LiveDataEvent<EasyParkSettingsUIEvent>>()
    val stateLiveData: MutableLiveData<EasyParkSettingsUIState> = uiStateLiveData
    val eventLiveData: MutableLiveData<LiveDataEvent<EasyParkSettingsUIEvent>> = uiEventLiveData

    /**
     * The initial state comes synchronously from cached data: no feature gives NotAvailable, a
     * feature without opt-in gives NotOptedIn with its URL, and otherwise Settings shows the
     * stored auto-stop value.
     */
    init {
        val feature = findEasyParkFeature()
        when {
            feature == null -> {
                stateLiveData.value = EasyParkSettingsUIState.NotAvailable
            }
            !feature.hasOptedIn() -> {
                stateLiveData.value = EasyParkSettingsUIState.NotOptedIn(feature.optInUrl, false)
            }
            else -> {
                stateLiveData.value = EasyParkSettingsUIState.Settings(feature.isAutoStopParkingEnabled, false)
            }
        }
    }

    fun optIn() {
        val state = uiStateLiveData.value
        // Ignores calls while an opt-in is running or when the screen is not in the opt-in state,
        // so a double tap sends only one request.
        if (state is EasyParkSettingsUIState.NotOptedIn && !state.isOptingInProgress) {
            val feature = findEasyParkFeature()
            if (feature == null) {
                uiStateLiveData.value = EasyParkSettingsUIState.NotAvailable
                return
            }
            // The busy flag is set with value because this still runs on the calling thread,
            // before any asynchronous work.
            uiStateLiveData.value = EasyParkSettingsUIState.NotOptedIn(state.termsUrl, true)
            val optInName = feature.getOptInName()
            if (optInName == null) {
                uiStateLiveData.value = EasyParkSettingsUIState.NotOptedIn(feature.optInUrl, false)
                uiEventLiveData.value = LiveDataEvent(EasyParkSettingsUIEvent.FailedToOptIn)
                return
            }
            optInJob?.cancel()
            optInJob = viewModelScope.launch(coroutineContext) {
                val optInRequest = OptInRequestBody(optInName, thingId = carThingId)
                val success = optInRepository.setOptIn(optInRequest)
                if (success) {
                    // The car thing is reloaded before Settings is posted. The auto-stop value
                    // comes from the feature object found before the request.
                    coreModuleThings.reloadCarThing(carThingId)
                    uiStateLiveData.postValue(EasyParkSettingsUIState.Settings(feature.isAutoStopParkingEnabled, false))
                } else {
                    uiStateLiveData.postValue(EasyParkSettingsUIState.NotOptedIn(feature.optInUrl, false))
                    uiEventLiveData.postValue(LiveDataEvent(EasyParkSettingsUIEvent.FailedToOptIn))
                }
            }
        }
    }

    fun setAutoStopEnabled(autoStop: Boolean) {
        val state = uiStateLiveData.value
        // Acts only on a real change: requesting true while state.autoStop is already true does
        // nothing.
        if (state is EasyParkSettingsUIState.Settings && state.autoStop != autoStop && !state.isChangeSettingInProgress) {
            val feature = findEasyParkFeature()
            if (feature == null) {
                uiStateLiveData.value = EasyParkSettingsUIState.NotAvailable
                return
            }
            // Keeps the old value visible with the busy flag set until the server answers.
            uiStateLiveData.value = EasyParkSettingsUIState.Settings(state.autoStop, true)
            autoStopJob?.cancel()
            autoStopJob = viewModelScope.launch(coroutineContext) {
                try {
                    val response = easyParkAPIService.patchEasyParkFeature(
                        carThingId,
                        EasyParkPatchRequests.getAutoStopPatch(autoStop)
                    )
                    // On success the new value is shown directly, and the car thing is then
                    // reloaded. return@launch skips the failure path below.
                    if (response.isSuccessful) {
                        uiStateLiveData.postValue(EasyParkSettingsUIState.Settings(autoStop, false))
                        coreModuleThings.reloadCarThing(carThingId)
                        return@launch
                    }
                } catch (ex: Exception) {
                    // handled below by restoring the previous setting
                }
                // Both an unsuccessful response and a thrown exception reach this line. The state
                // reverts to the feature's value read before the request, and a failure event
                // fires.
                uiStateLiveData.postValue(EasyParkSettingsUIState.Settings(feature.isAutoStopParkingEnabled, false))
                uiEventLiveData.postValue(LiveDataEvent(EasyParkSettingsUIEvent.FailedToChangeSetting))
            }
        }
    }

    /**
     * Returns null when the car thing is not cached, has no features aspect, or has no EasyPark
     * feature. Every caller treats null as NotAvailable.
     */
    private fun findEasyParkFeature(): CarThingFeatureEasyPark? {
        val carThing = coreModuleThings.getCarThing(carThingId)
            ?: return null
        return carThing.featuresAspect()?.easyParkFeature()
    }

}
