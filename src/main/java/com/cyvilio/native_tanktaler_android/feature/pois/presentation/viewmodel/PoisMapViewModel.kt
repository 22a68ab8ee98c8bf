/*
 * Keeps the POI map screen's state in one `MapScreenState` flow. It reacts to camera-idle events
 * by asking a rule engine, chosen by the current map type, whether to fetch POIs. Fetched
 * collections pass through `poiCollectionFlow` into `handleSuccessfulPoisUpdate`, which builds the
 * entities shown on the map. The `init` block ties the EV charging feature flow to visibility
 * settings, to rebuilding the current POIs and to the ongoing EV order banner. Location updates
 * refresh the cached nearby fast-lane stations that the nearby button relies on. One-shot UI
 * events are set as `StateEvent.Triggered`, and the screen must reset each one through the
 * matching `on...Consumed` or `...Handled` method.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import android.location.Location
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.location.RydLocationProvider
import com.cyvilio.location.provider.models.FineLocation
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.core.common.extension.hasFastLane
import com.cyvilio.native_tanktaler_android.core.common.firebase.FirebaseFeatureFlagsProvider
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.core.common.util.functions.onEachLatest
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.PoisPreferences
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.BuildPoiEntitiesWithFlyOutsUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.EvaluateShouldRequestPoisUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetMapPoisUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetPoisPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.map.presentation.base.visibleRadius
import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.MapIntent
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCollection
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDetailsStatus
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiFeature
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.GetEnabledEvChargingAccountFeatureFlowUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.MapCameraProperties
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.MapMode
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.MapType
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.OptionalService
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.EvRuleEngine
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.FuelRuleEngine
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.MapRule
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.RuleSet
import com.google.android.gms.maps.model.VisibleRegion
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.rule_engine.rules.IsFarEnoughToAutoRequestParams
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpInfo
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import com.cyvilio.torrilor.api.domain.usecase.GetLastOnGoingEVOrderUseCase
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Screen state lives in `mutableState`; every mutation goes through `update` with `copy`, so
 * concurrent writers from the main and io dispatchers each apply their change to the latest value.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal class PoisMapViewModel(
    private val evaluateShouldRequestPois: EvaluateShouldRequestPoisUseCase,
    private val getMapPois: GetMapPoisUseCase,
    private val locationProvider: RydLocationProvider,
    internal val storage: RydStorage,
    private val buildPoiEntities: BuildPoiEntitiesWithFlyOutsUseCase,
    private val dispatcherProvider: CoroutinesDispatcherProvider,
    enabledEvChargingAccountFeatureFlowUseCase: GetEnabledEvChargingAccountFeatureFlowUseCase,
    internal val getLastOnGoingEvOrder: GetLastOnGoingEVOrderUseCase,
    private val getPoisPreferences: GetPoisPreferencesUseCase
) : ViewModel() {

    /**
     * Cache of stations within top-up distance, replaced whenever `updateNearbyGasStations` runs
     * (each location fix and each POI update) and read by `onNearbyPoisClick` to decide between
     * one station and the list.
     */
    private val nearbyGasStations = mutableListOf<PoiEntity>()

    /**
     * Starting state: every flag false, no POIs, no banner, all events consumed, and fuel mode
     * with wash as the optional service.
     */
    internal val mutableState = MutableStateFlow(
        MapScreenState(
            false,
            false,
            PoisVisibiltyState(false, false, false, false),
            false,
            false,
            false,
            emptyList(),
            StateEvent.Consumed,
            StateEvent.Consumed,
            StateEvent.Consumed,
            StateEvent.Consumed,
            null,
            MapMode(MapType.FUEL, listOf(OptionalService.WASH)),
            false
        )
    )
    private val state = mutableState.asStateFlow()
    /**
     * Read-only view handed to the UI; writes stay inside this class through `mutableState`.
     */
    val uiState = state
    /**
     * Replay of one keeps the last fetched collection, so `combine` can re-emit it when the EV
     * flags change without a new request; the extra buffer slot gives `emit` from the request job
     * room beyond that replayed value.
     */
    private val poiCollectionFlow =
        MutableSharedFlow<PoiCollection>(
            replay = 1,
            extraBufferCapacity = 1
        )

    /**
     * Mirror of the EV charging flag, written in `observeMapVisibilitySettings` and combined as a
     * second source in the POI and banner observers.
     */
    private val evChargingFeatureEnabled = MutableStateFlow(false)
    /**
     * Each map type has its own rules for zoom hint, request distance and visibility; both engines
     * share the same request-evaluation use case.
     */
    private val ruleEngines: Map<MapType, RuleSet> = mapOf(
        MapType.EV to EvRuleEngine(evaluateShouldRequestPois),
        MapType.FUEL to FuelRuleEngine(evaluateShouldRequestPois),
    )

    /**
     * The feature flow is built once and handed to every observer that needs it.
     */
    init {
        val evChargingFeatureEnabledFlow =
            initializeHasEvChargingFeatureEnabled(enabledEvChargingAccountFeatureFlowUseCase)

        // Observe the location updates
        observeUserLocation()

        // Observe the changes in map mode and visibility
        observeMapVisibilitySettings(evChargingFeatureEnabledFlow)

        observePoiCollection(evChargingFeatureEnabledFlow)

        observeLastOnGoingEVOrder(evChargingFeatureEnabledFlow)
    }

    /**
     * Only whether the feature exists matters; `distinctUntilChanged` keeps repeated equal values
     * from restarting downstream work.
     */
    private fun initializeHasEvChargingFeatureEnabled(
        useCase: GetEnabledEvChargingAccountFeatureFlowUseCase
    ): Flow<Boolean> =
        useCase()
            .map { feature -> feature != null }
            .distinctUntilChanged()

    /**
     * Only available fine locations update the nearby-station check; other location states are
     * ignored. Collection runs on the io dispatcher.
     */
    private fun observeUserLocation() {
        locationProvider.locationFlow
            .onEachLatest { fineLocation ->
                if (fineLocation is FineLocation.Available) {
                    updateTopUpAvailability(fineLocation.location)
                }
            }
            .launchIn(viewModelScope + dispatcherProvider.io)
    }

    /**
     * Each flag value is stored in `evChargingFeatureEnabled` before the visibility settings are
     * applied.
     */
    private fun observeMapVisibilitySettings(evChargingFeatureEnabledFlow: Flow<Boolean>) {
        evChargingFeatureEnabledFlow
            .onEachLatest { hasEvChargingFeature ->
                evChargingFeatureEnabled.value = hasEvChargingFeature
                // The quick filter (fuel/EV toggle) shows only with the EV charging feature.
                MapVisibilitySettingsObserver(this)(hasEvChargingFeature)
            }
            .launchIn(viewModelScope)
    }

    /**
     * The collection passes through unchanged, but a change in either EV source re-emits the
     * replayed collection, so the entities are rebuilt with the current preferences.
     */
    private fun observePoiCollection(evChargingFeatureEnabledFlow: Flow<Boolean>) {
        combine(
            poiCollectionFlow.filterNotNull(),
            evChargingFeatureEnabledFlow,
            evChargingFeatureEnabled
        ) { collection, _, _ ->
            collection
        }.filterNotNull()
            .onEachLatest {
                // Loading is raised before the entities are built and lowered at the end of
                // `handleSuccessfulPoisUpdate`. Because of `mapLatest`, a newer collection cancels
                // a build still in progress.
                mutableState.update { current -> current.copy(isLoading = true) }
            }
            .mapLatest { collection ->
                collection.also { hasPendingPoisRequest = false }
            }
            .mapLatest { collection ->
                handleSuccessfulPoisUpdate(getPoisPreferences(), collection)
            }
            .launchIn(viewModelScope)
    }

    /**
     * The banner source is active only while both the flow and its mirrored value are true.
     * `flatMapLatest` drops the order subscription when the feature turns off and emits null
     * instead.
     */
    private fun observeLastOnGoingEVOrder(evChargingFeatureEnabledFlow: Flow<Boolean>) {
        evChargingFeatureEnabledFlow.combine(evChargingFeatureEnabled) { hasFeatureFlag, hasEvChargingFeature ->
            hasFeatureFlag && hasEvChargingFeature
        }.distinctUntilChanged()
            .flatMapLatest { isEnabled ->
                if (isEnabled) getLastOnGoingEvOrder() else flowOf(null)
            }.onEach { result ->
                if (result == null) {
                    // Null, whether from the disabled branch or from the use case, hides the
                    // banner.
                    mutableState.update { current -> current.copy(lastOnGoingEVOrderBannerState = null) }
                } else {
                    LastOnGoingEVOrderCollector(this)(result)
                }
            }.launchIn(viewModelScope)
    }

    //region: Pois request
    private var visibleBounds: LatLngBounds? = null
    /**
     * Camera target of the latest request, used by the far-enough rule. It is reset to null after
     * a failed request and on retry.
     */
    private var lastRequestCenter: LatLng? = null
    private var hasPendingPoisRequest = false
    /**
     * Only the latest camera request may run: each new one cancels the previous job before
     * launching.
     */
    private var scheduledMapIdleJob: Job? = null
    private var poisUpdateJob: Job? = null

    private suspend fun handleSuccessfulPoisUpdate(
        settings: PoisPreferences,
        collection: PoiCollection,
    ) {
        // Location is read once as a snapshot; without an available fine location the nearby check
        // below is skipped and reports false.
        val fineLocation = locationProvider.locationFlow.value as? FineLocation.Available

        // True only when bounds are known and no POI of the new collection lies inside them. For
        // example, a collection of three stations all outside the visible rectangle shows the
        // no-stations hint, and unknown bounds give false.
        val outOfBounds = visibleBounds?.let { collection.toPoiList().none { poi -> it.contains(LatLng(poi.location.latitude, poi.location.longitude)) } } ?: false
        mutableState.update {
            it.copy(
                showRetryLoadingStations = false,
                showNoStationsOnScreen = outOfBounds,
            )
        }

        // Entities are built from the raw POIs and the stored preferences.
        val pois = buildPoiEntities(
            pois = collection.toPoiList(),
            preferences = settings,
        )

        val hasNearbyGasStation =
            if (fineLocation != null) pois.updateNearbyGasStations(fineLocation.location)
            else false
        // Loading ends only here, together with the new POIs and the nearby flag.
        mutableState.update {
            it.copy(isLoading = false, pois = pois, isUserNearAStation = hasNearbyGasStation)
        }
    }

    /**
     * Runs on each location fix against the POIs currently in state, so a fix that arrives before
     * any POIs loaded reports no nearby station.
     */
    private fun updateTopUpAvailability(location: Location) {
        val hasNearbyGasStation = mutableState.value.pois.updateNearbyGasStations(location)
        mutableState.update { it.copy(isUserNearAStation = hasNearbyGasStation) }
    }

    /**
     * The threshold comes from a remote flag, falling back to 100 m. A station counts only if it
     * has fast lane, is ONLINE, is a gas station and is strictly closer than the threshold: at
     * 99.5 m it counts, at exactly 100 m it does not. As a side effect this replaces
     * `nearbyGasStations`, and the result is whether that cache is non-empty.
     */
    private fun List<PoiEntity>.updateNearbyGasStations(location: Location): Boolean {
        // get from Firebase, default to 100 meters
        val maxDistanceToAllowTopUp = FirebaseFeatureFlagsProvider.getFlagValue(
            "max_distance_allow_topup",
            Double::class
        ) ?: 100.0

        // get all the fast lane stations
        val poiGasStations = this.filter {
            it.hasFastLane() && it.status == PoiDetailsStatus.ONLINE && it.isGasStation
        }
        val nearByStations = poiGasStations.filter {
            // A bare `Location` holding only the coordinates, built so `distanceTo` can measure
            // the gap in meters.
            val poiLocation = Location("PoiLoc").apply {
                latitude = it.location.latitude
                longitude = it.location.longitude
            }
            location.distanceTo(poiLocation) < maxDistanceToAllowTopUp
        }

        nearbyGasStations.clear()
        nearbyGasStations.addAll(nearByStations)

        return nearbyGasStations.isNotEmpty()
    }

    /**
     * Asks the current map type's zoom-in hint rule whether the visible radius is too wide for
     * showing or requesting POIs.
     */
    private fun isMapZoomedOut(cameraPositionState: CameraPositionState): Boolean {
        @Suppress("UNCHECKED_CAST")
        val rule = currentRuleSet().getZoomInHintRule() as MapRule<Double, Boolean>
        return rule.evaluate(cameraPositionState.projection?.visibleRegion.visibleRadius())
    }

    /**
     * An unmapped map type falls back to a new fuel engine.
     */
    private fun currentRuleSet(): RuleSet =
        ruleEngines[state.value.mapMode.mapType] ?: FuelRuleEngine(evaluateShouldRequestPois)

    /**
     * While the camera still moves nothing happens; the call is expected again once it stops.
     */
    fun onMapIdle(cameraPositionState: CameraPositionState) {
        if (cameraPositionState.isMoving) {
            return
        }
        // Bounds are stored for the out-of-bounds check in `handleSuccessfulPoisUpdate`.
        visibleBounds = cameraPositionState.projection?.visibleRegion?.latLngBounds
        // Read before `updatePoisVisibility` overwrites `isZoomedOut`. That lets zooming back in
        // from a too-wide view force a request even when the center barely moved.
        val wasZoomedOut = state.value.isZoomedOut
        updatePoisVisibility(cameraPositionState)
        if (!isMapZoomedOut(cameraPositionState)) {
            @Suppress("UNCHECKED_CAST")
            val rule = currentRuleSet().getFarEnoughRule() as MapRule<IsFarEnoughToAutoRequestParams, Boolean>
            val target = cameraPositionState.position.target
            // A request is made when the far-enough rule passes for the last request center and
            // the new target, or when the map has just left the zoomed-out state.
            if (rule.evaluate(IsFarEnoughToAutoRequestParams(lastRequestCenter, target)) || wasZoomedOut) {
                // Without visible bounds the position is not yet usable, so no request is
                // scheduled.
                if (cameraPositionState.projection?.visibleRegion != null &&
                    cameraPositionState.projection?.visibleRegion?.latLngBounds != null
                ) {
                    val properties = MapCameraProperties(
                        cameraPositionState.position.target,
                        cameraPositionState.position.zoom.toDouble()
                    )
                    scheduleOnMapIdleJob(properties)
                }
            }
        }
    }

    private fun scheduleOnMapIdleJob(properties: MapCameraProperties) {
        scheduledMapIdleJob?.cancel()
        scheduledMapIdleJob = viewModelScope.launch(dispatcherProvider.io) {
            // The center is recorded before the request finishes, so idles during a running
            // request are compared against it.
            lastRequestCenter = properties.target
            when (val result = getMapPois(properties, state.value.mapMode.mapType)) {
                is RydResult.Success -> poiCollectionFlow.emit(result.data)
                // A failed request offers a retry; the next camera move also asks again.
                is RydResult.Error -> {
                    // Clearing the center after a failure means the next check compares against no
                    // previous request.
                    lastRequestCenter = null
                    mutableState.update { it.copy(isLoading = false, showRetryLoadingStations = true) }
                }
            }
        }
    }

    /**
     * Quick filter changes are applied by a separate handler inside the view model's scope.
     */
    fun onQuickFilterIntent(intent: MapIntent.QuickFilter) {
        viewModelScope.launch {
            QuickFilterIntentHandler(this@PoisMapViewModel, intent)()
        }
    }

    /**
     * The camera is stored only when the projection has bounds, under the key
     * `mapCameraProperties`.
     */
    fun updateMapCameraProperties(cameraPositionState: CameraPositionState) {
        val target = cameraPositionState.position.target
        val zoom = cameraPositionState.position.zoom.toDouble()
        val latLngBounds = cameraPositionState.projection?.visibleRegion?.latLngBounds
        val properties = if (latLngBounds != null) MapCameraProperties(target, zoom) else null
        if (properties != null) {
            viewModelScope.launch {
                storage.storageV2.storeObject("mapCameraProperties", properties, MapCameraProperties::class.java)
            }
        }
    }

    /**
     * Builds the pay-flow launch data and sets it as a navigation event. With no current car the
     * car id is empty.
     */
    fun onTorriLorClicked(poiEntity: PoiEntity, origin: TorriLorLauncher.LaunchOrigin) {
        mutableState.update { current ->
            val carId = Session.currentCar?.id ?: ""
            val hasPumpWithoutDisplay = poiEntity.features?.contains(PoiFeature.PUMP_WITHOUT_DISPLAY) ?: false
            val partnerName = poiEntity.partnerName ?: ""
            // EV stations are checked first, then wash-only stations. A station with both wash and
            // fuel gets `FUEL`.
            val topUpType = when {
                poiEntity.isEvStation -> TopUpType.EV
                poiEntity.hasWash && !poiEntity.hasFuel -> TopUpType.WASH
                else -> TopUpType.FUEL
            }
            val pumpInfo = PumpInfo(
                poiId = poiEntity.id,
                carId = carId,
                launchOrigin = origin,
                isWithoutDisplay = hasPumpWithoutDisplay,
                partnerName = partnerName,
                topUpType = topUpType
            )
            current.copy(
                processTorriLorNavigationEvent = StateEvent.Triggered(TorriLorNavigationEvent.SinglePoi(pumpInfo))
            )
        }
    }

    /**
     * POIs are read from state before the update; the visibility rule runs only with a projection,
     * otherwise the previous visibility state is kept.
     */
    internal fun updatePoisVisibility(cameraPositionState: CameraPositionState) {
        val visibleRegion = cameraPositionState.projection?.visibleRegion
        val isZoomedOut = isMapZoomedOut(cameraPositionState)
        val pois = state.value.pois
        mutableState.update { current ->
            val poisVisibility = if (visibleRegion != null) {
                @Suppress("UNCHECKED_CAST")
                (currentRuleSet().getVisibilityStateRule() as MapRule<VisibleRegion, PoisVisibiltyState>)
                    .evaluate(visibleRegion)
            } else {
                current.poisVisibiltyState
            }
            // The retry prompt is hidden while zoomed out and, once hidden, stays off until a
            // failed request sets it again.
            val showRetryLoadingStations = !isZoomedOut && current.showRetryLoadingStations
            // During loading the no-stations hint is suppressed, and without bounds it is false.
            val showNoStationsOnScreen = if (!current.isLoading) {
                val latLngBounds = cameraPositionState.projection?.visibleRegion?.latLngBounds
                if (latLngBounds != null) {
                    pois.none { latLngBounds.contains(LatLng(it.location.latitude, it.location.longitude)) }
                } else {
                    false
                }
            } else {
                false
            }
            current.copy(
                isZoomedOut = isZoomedOut,
                poisVisibiltyState = poisVisibility,
                showRetryLoadingStations = showRetryLoadingStations,
                showNoStationsOnScreen = showNoStationsOnScreen,
            )
        }
    }

    /**
     * The nearby FAB: away from any station a message shows; one station nearby opens the pay
     * flow for it, several open the nearby list.
     */
    fun onNearbyPoisClick() {
        // The check reads the flag last computed by `updateNearbyGasStations`.
        if (!state.value.isUserNearAStation) {
            mutableState.update { it.copy(processMessageEvent = StateEvent.Triggered(MapMessage.NoNearbyStations)) }
        } else if (nearbyGasStations.isNotEmpty()) {
            if (nearbyGasStations.size == 1) {
                launchTorriLor(nearbyGasStations.single(), TorriLorLauncher.LaunchOrigin.NEARBY)
            } else {
                mutableState.update {
                    it.copy(processTorriLorNavigationEvent = StateEvent.Triggered(TorriLorNavigationEvent.MultiplePois))
                }
            }
        }
    }

    /**
     * Same launch path as a direct station tap, used for the single nearby station.
     */
    fun launchTorriLor(poiEntity: PoiEntity, origin: TorriLorLauncher.LaunchOrigin) =
        onTorriLorClicked(poiEntity, origin)

    /**
     * The ongoing-order banner reopens the pay flow on that order; without a current car the car
     * id is empty.
     */
    fun onOnGoingEvBannerClick(bannerState: LastOnGoingEVOrderBannerState) {
        val pumpInfo = PumpInfo(
            poiId = bannerState.poiId,
            carId = Session.currentCar?.id.orEmpty(),
            launchOrigin = TorriLorLauncher.LaunchOrigin.ONGOING_ORDER_BANNER,
            isWithoutDisplay = false,
            partnerName = "",
            topUpType = TopUpType.EV,
            orderId = bannerState.orderId
        )
        mutableState.update {
            it.copy(processTorriLorNavigationEvent = StateEvent.Triggered(TorriLorNavigationEvent.SinglePoi(pumpInfo)))
        }
    }

    /**
     * Clearing the retry prompt and the last center makes the far-enough rule see no previous
     * request. The idle logic then runs again, so nothing is requested while the camera moves,
     * while zoomed out or without bounds.
     */
    fun onRetryLoadingPois(cameraPositionState: CameraPositionState) {
        mutableState.update { it.copy(showRetryLoadingStations = false) }
        lastRequestCenter = null
        onMapIdle(cameraPositionState)
    }

    /**
     * The list is sorted by distance; equal distances keep their order.
     */
    fun onShowPoiListBottomSheet(pois: List<PoiEntity>) {
        val sorted = pois.sortedBy { it.location.distance }
        mutableState.update { it.copy(showPoiListBottomSheet = StateEvent.Triggered(sorted)) }
    }

    /**
     * These reset their one-shot events to `Consumed` after the UI has acted on them, so the same
     * event is not handled twice.
     */
    fun onTorriLorNavigationEventHandled() {
        mutableState.update { it.copy(processTorriLorNavigationEvent = StateEvent.Consumed) }
    }

    fun onMapMessageConsumed() {
        mutableState.update { it.copy(processMessageEvent = StateEvent.Consumed) }
    }

    fun onCenterCamOnUserConsumed() {
        mutableState.update { it.copy(processCenterMapOnUser = StateEvent.Consumed) }
    }

    fun onShowBottomListConsumed() {
        mutableState.update { it.copy(showPoiListBottomSheet = StateEvent.Consumed) }
    }
}
