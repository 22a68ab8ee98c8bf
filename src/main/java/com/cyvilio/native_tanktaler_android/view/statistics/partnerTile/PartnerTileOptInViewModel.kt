/*
 * Drives the partner tile opt-in screen for one car thing and one feature tag. On construction it
 * looks up the matching partner tile in coreModuleThings and publishes NotAvailable, NotOptedIn or
 * OptedIn through uiState. onOptIn moves NotOptedIn into an in-progress copy and starts a
 * coroutine that posts the opt-in. On success that coroutine publishes OptedIn; otherwise it
 * restores NotOptedIn and emits FailedToOptIn through uiEvents. onOptIn and onCancel share
 * optInJob, so cancelling stops a running request from publishing its outcome.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.partnerTile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.model.OptInRequestBody
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeaturePartnerTile
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.networking.OptInAPIService
import com.cyvilio.ryd.utils.LiveDataEvent
import com.cyvilio.ryd.utils.RydLog

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class PartnerTileOptInViewModel(
    private val coroutinesDispatcherProvider: CoroutinesDispatcherProvider,
    private val optInAPIService: OptInAPIService,
    private val partnerTileFeatureTag: String,
    private val carThingId: String,
    private val coreModuleThings: CoreModuleThings
) : ViewModel() {

    private val mutableUiState = MutableLiveData<PartnerTileOptInUIState>()
    private val mutableUiEvents = MutableLiveData<LiveDataEvent<PartnerTileOptInUIEvent>>()
    val uiState: LiveData<PartnerTileOptInUIState> = mutableUiState
    val uiEvents: LiveData<LiveDataEvent<PartnerTileOptInUIEvent>> = mutableUiEvents

    /**
     * Holds the latest opt-in coroutine; onCancel cancels it so that its result is dropped.
     */
    private var optInJob: Job? = null

    init {
        val carThingFeaturePartnerTile = findPartnerTile()
        val optIn = carThingFeaturePartnerTile?.optIn
        val title = carThingFeaturePartnerTile?.title
        val url = carThingFeaturePartnerTile?.button?.url
        // The tile needs all three of optIn, title and button url; for example, a tile with no
        // button url yields NotAvailable even if its opt-in is accepted.
        if (optIn != null && title != null && url != null) {
            if (!optIn.isAccepted) {
                mutableUiState.setValue(
                    PartnerTileOptInUIState.NotOptedIn(
                        featureName = title,
                        optIn = optIn,
                        tileButtonUrl = url,
                        isOptingInProgress = false
                    )
                )
            } else {
                mutableUiState.setValue(
                    PartnerTileOptInUIState.OptedIn(
                        tileButtonUrl = url,
                        customColor = carThingFeaturePartnerTile.backgroundColor
                    )
                )
            }
        } else {
            mutableUiState.setValue(PartnerTileOptInUIState.NotAvailable)
        }
    }

    /**
     * Returns null when the car thing, its features aspect or a tile with partnerTileFeatureTag is
     * missing; if several tiles match, the first one wins.
     */
    private fun findPartnerTile(): CarThingFeaturePartnerTile? {
        return coreModuleThings.getCarThing(carThingId)?.featuresAspect()?.partnerTileFeatures()
            ?.find { it.featureTag == partnerTileFeatureTag }
    }

    /** Sends the opt-in once (not while one runs); the result comes as OptedIn or a failure event. */
    fun onOptIn() {
        // Only NotOptedIn can opt in; any other state, or no state at all, makes this call a
        // no-op.
        val state = uiState.value as? PartnerTileOptInUIState.NotOptedIn ?: return
        val tile = findPartnerTile()
        // The tile is fetched again so that OptedIn uses its current backgroundColor; if the tile
        // has vanished since init, nothing happens.
        if (state.isOptingInProgress || tile == null) return
        mutableUiState.setValue(state.copy(isOptingInProgress = true))
        optInJob?.cancel()
        // optIn calls setValue, which LiveData allows only on the main thread, so the job runs on
        // the provider's main dispatcher.
        optInJob = viewModelScope.launch(coroutinesDispatcherProvider.main) {
            optIn(state.optIn, state.tileButtonUrl, tile, state.featureName)
        }
    }

    /** Leaves without opting in: a running opt-in is cancelled and the screen closes. */
    fun onCancel() {
        optInJob?.cancel()
        mutableUiState.setValue(PartnerTileOptInUIState.NotAvailable)
    }

    private suspend fun optIn(
        optIn: CarThingFeaturePartnerTile.OptIn,
        tileButtonUrl: String,
        tile: CarThingFeaturePartnerTile,
        featureName: String
    ) {
        // Only ApiResult.Success counts as success; any other result or any thrown exception
        // becomes false.
        val optInSuccess = try {
            optInAPIService.postOptIn(
                OptInRequestBody(
                    name = optIn.name,
                    thingId = carThingId
                )
            ) is ApiResult.Success
        } catch (exception: Exception) {
            RydLog.logWarning(
                this,
                "Failed to optin for PartnerTile with feature tag: ${this.partnerTileFeatureTag} .\n${exception.message}"
            )
            false
        }
        // Suspension point before publishing the result
        yield()
        // If onCancel cancelled the job during the request, the yield above throws
        // CancellationException, so neither branch publishes anything after NotAvailable.
        if (optInSuccess) {
            // Runs before OptedIn is published; a later init reads isAccepted from the car thing
            // held by coreModuleThings.
            coreModuleThings.reloadCarThing(carThingId)
            mutableUiState.setValue(
                PartnerTileOptInUIState.OptedIn(
                    tileButtonUrl,
                    tile.backgroundColor
                )
            )

        } else {
            // Clearing isOptingInProgress lets the user tap again; the failure is reported
            // separately as an event.
            mutableUiState.setValue(
                PartnerTileOptInUIState.NotOptedIn(
                    featureName = featureName,
                    optIn = optIn,
                    tileButtonUrl = tileButtonUrl,
                    isOptingInProgress = false
                )
            )
            mutableUiEvents.setValue(LiveDataEvent(PartnerTileOptInUIEvent.FailedToOptIn))
        }
    }
}
