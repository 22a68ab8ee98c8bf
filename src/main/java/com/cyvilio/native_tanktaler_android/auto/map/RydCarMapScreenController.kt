/*
 * Feeds a car map screen with nearby fuel stations. It merges device location, repeated
 * location-settings checks, the user's stored POI preferences and a reload signal into one cached
 * flow of RydCarMapState. Each reload signal clears the last fetch position and rebuilds the
 * pipeline. The pipeline first emits a loading state with the latest known location, then either
 * an error state when the settings check fails or states built from POI fetches. No loaded state
 * appears until the init block has put preferences into poisPreferencesFlow. The shared
 * lastPoiLocation links the fetch, state-building and reset steps.
 */
package com.cyvilio.native_tanktaler_android.auto.map

import android.location.Location
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.location.RydLocationProvider
import com.cyvilio.location.provider.RydLocationProviderImpl
import com.cyvilio.location.provider.models.FineLocation
import com.cyvilio.location.provider.models.RydLocationSetting
import com.cyvilio.native_tanktaler_android.auto.base.RydAppCarController
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.extension.toCountryCode
import com.cyvilio.native_tanktaler_android.core.common.util.RydGeocoder
import com.cyvilio.native_tanktaler_android.core.common.util.functions.formatPrice
import com.cyvilio.native_tanktaler_android.core.data.model.PriceEntity
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.PoiItem
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.PoiItemProductOffering
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.PoisPreferences
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.UserLocation
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetPoiListItemUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetPoisPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.LoadFilterTranslationUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.LoadUserFilterPreferencesAsFlowUseCase
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.model.FilterSelectionEntity
import com.cyvilio.native_tanktaler_android.main.common.coroutines.ReloadChannel
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RydCarMapScreenController : RydAppCarController(), KoinComponent {
    /**
     * Set for the span of one POI request and cleared in a finally block, so locations arriving
     * meanwhile are dropped rather than queued.
     */
    private var fetchingPois = false
    private val poiListItemUseCase by inject<GetPoiListItemUseCase>()
    /**
     * Position of the last successful fetch; null means the next location always triggers a fetch.
     * It is cleared on reload, on new preferences and after a failed request.
     */
    private var lastPoiLocation: Location? = null
    private val geocoder by inject<RydGeocoder>()
    private val filterTranslationUseCase = LoadFilterTranslationUseCase
    val locationProvider: RydLocationProvider by inject()
    private val loadUserFilterPreferencesAsFlowUseCase by inject<LoadUserFilterPreferencesAsFlowUseCase>()
    private val poisPreferencesUseCase by inject<GetPoisPreferencesUseCase>()
    private var pendingState: RydCarMapState? = null
    private val dispatcherProvider: CoroutinesDispatcherProvider by inject()

    /**
     * WhileSubscribed without a timeout stops the upstream as soon as no collector is left. The
     * initial NotYetAvailable value is dropped by getPoisAsFlow, so it never causes a fetch.
     */
    private val locationStateFlow by lazy {
        (locationProvider as RydLocationProviderImpl).locationFlow
            .stateIn(scope, SharingStarted.WhileSubscribed(), FineLocation.NotYetAvailable)
    }

    /**
     * A getter, not a stored flow, so every access starts its own settings polling loop.
     */
    private val locationSettingFlow
        get() = buildGetLocationSettingFlow()
    /**
     * Conflated, so several refresh calls made before the UI flow consumes one collapse into a
     * single pending reload.
     */
    private val reloadChannel = ReloadChannel(Channel<Unit>(Channel.CONFLATED))

    /**
     * Keeps the upstream alive for 5 s after the last subscriber leaves, so a short gap in
     * collection does not restart the settings polling and the POI fetches.
     */
    val carMapStateFlow by lazy {
        buildUiState().stateIn(scope, SharingStarted.WhileSubscribed(5000), RydCarMapState())
    }

    /**
     * Null until the init collector delivers preferences; the loaded flow waits on filterNotNull.
     */
    private val poisPreferencesFlow = MutableStateFlow<PoisPreferences?>(null)
    /**
     * Country comes from the given location through the geocoder. If that yields nothing, the
     * logged-in user's address country is used, and "DE" when that is null too.
     */
    private suspend fun getFuelTypes(lastLocation: Location?) = lastLocation?.toCountryCode(
        geocoder.geocoder
    )?.let { filterTranslationUseCase.buildFilterTranslations(it) }
        ?: Session.userPair?.first?.address?.countryCode.let {
            filterTranslationUseCase.buildFilterTranslations(it ?: "DE")
        }

    /**
     * Both Available and NotAccurate fixes become a UserLocation; any other state, or a failed
     * lookup, gives null.
     */
    private suspend fun getLatestUserLocation() =
        coroutineScope {
            try {
                (locationProvider as RydLocationProviderImpl).getLatestLocation()
            } catch (e: Exception) {
                // Rethrows if the coroutine was cancelled, so a cancellation is not swallowed and
                // turned into NotYetAvailable.
                ensureActive()
                FineLocation.NotYetAvailable
            }
        }
            .let { fineLocation ->
                when (fineLocation) {
                    is FineLocation.Available -> fineLocation.location.let {
                        RydCarMapState.UserLocation(
                            latitude = it.latitude,
                            longitude = it.longitude,
                        )
                    }

                    is FineLocation.NotAccurate -> fineLocation.location.let {
                        RydCarMapState.UserLocation(
                            latitude = it.latitude,
                            longitude = it.longitude,
                        )
                    }

                    else -> null
                }
            }

    /**
     * Runs after the property initializers above, so poisPreferencesFlow already exists when the
     * collector writes to it.
     */
    init {
        loadUserFilterPreferencesAsFlowUseCase.invoke()
            .mapLatest { getPreferencesAsFlow(it) }
            .distinctUntilChanged()
            .onEach {
                // Forgets the last fetch position so the next location triggers a fetch with the
                // new preferences, however close it is.
                lastPoiLocation = null
                poisPreferencesFlow.value = it
            }.launchIn(scope)
    }

    // Keeps the first two preferences as stored and switches the two flags off
    private suspend fun getPreferencesAsFlow(filters: List<FilterSelectionEntity>) =
        poisPreferencesUseCase().let { preferences ->
            preferences.copy(preferences.component1(), preferences.component2(), false, false)
        }

    /**
     * Runs on the IO dispatcher. It sends the first check at once and, while checks succeed, sends
     * a new result every 15 s.
     */
    private fun getLocationSettings() = channelFlow {
        dispatcherProvider.io.let {
            withContext(it) {
                if (!isActive) return@withContext
                var locationSettings =
                    (locationProvider as RydLocationProviderImpl).checkLocationSettings()

                send(locationSettings)
                while (true) {
                    // A non-Success result cancels this scope, so the isActive check below returns
                    // and polling ends after that single failure has been sent.
                    when (locationSettings) {
                        is RydLocationSetting.Success -> delay(15.seconds)
                        else -> cancel()
                    }
                    if (!isActive) return@withContext
                    locationSettings =
                        (locationProvider as RydLocationProviderImpl).checkLocationSettings()
                    send(locationSettings)
                }
            }
        }
    }

    /**
     * The UI-state flow collects this anew on each reload signal, which cancels the running
     * settings polling and starts a fresh one.
     */
    fun buildGetLocationSettingFlow() = getLocationSettings()

    /**
     * Location updates are launched only if a fresh settings check succeeds; otherwise the call
     * does nothing.
     */
    fun startLocationUpdates() {
        scope.launch {
            (locationProvider as RydLocationProviderImpl).checkLocationSettings().let {
                if (it is RydLocationSetting.Success) {
                    (locationProvider as RydLocationProviderImpl).launchUpdates()
                }
            }
        }
    }

    /**
     * Sends from a coroutine, because sending to a channel is a suspending call.
     */
    fun refresh() {
        scope.launch {
            reloadChannel.channel.send(Unit)
        }
    }

    /**
     * Example: the last successful fetch was at A, and the new fix is 800 m from A, so it is
     * filtered out. A fix 1200 m from A starts a fetch, and that fix becomes the new A if the
     * result is Success.
     */
    private suspend fun getPoisAsFlow(preferences: PoisPreferences) =
        locationStateFlow.mapNotNull { fineLocation ->
            (fineLocation as? FineLocation.Available)?.let { fineLocation.location }
                ?: (fineLocation as? FineLocation.NotAccurate)?.location
        }
            // Only fetch again when no request is running and the user moved more than 1000 m
            .filter { location ->
                !fetchingPois && (lastPoiLocation == null || lastPoiLocation?.let { location.distanceTo(it) > 1000 } == true)
            }.mapLatest { location ->
                fetchingPois = true
                try {
                    poiListItemUseCase(
                        UserLocation(
                            lat = location.latitude,
                            lon = location.longitude,
                        ),
                        false,
                        preferences,
                    ).also {
                        lastPoiLocation = if (it is RydResult.Success) location else null

                    }
                } finally {
                    // Also runs when mapLatest or a restart cancels the request, so the flag
                    // cannot stay set and block every later fetch.
                    fetchingPois = false
                }

            }
            .distinctUntilChanged()

    /**
     * flatMapLatest cancels the previous pipeline, including its settings polling and any running
     * fetch, before starting a fresh one.
     */
    fun buildUiState(): Flow<RydCarMapState> = reloadChannel.flatMapLatest {
        lastPoiLocation = null
        buildUiStateFlow()
    }

    /**
     * Maps one fetch result to a screen state. An Error result gives error = true and an empty
     * list. The shown location is the last fetch position, so it is null after a failed fetch.
     */
    private suspend fun buildState(
        result: RydResult<List<PoiItem>, Unit>,
        preferences: PoisPreferences,
    ): RydCarMapState {
        val fuelTypes = getFuelTypes(lastPoiLocation)
        // Only the first fuel filter counts. If no translation exists for it, no fuel is selected,
        // and station prices are then matched against a null id.
        val selectedId = preferences.fuelFilterPreferences.firstOrNull()
        val selectedFuelPreference =
            selectedId?.let {
                val selectedFuelName = fuelTypes[selectedId]

                return@let selectedFuelName?.let { fuelName ->
                    RydCarMapState.SelectedFuelPreference(
                        id = selectedId,
                        translatedName = fuelName,
                    )
                }
            }
        return RydCarMapState(
            isLoading = false,
            error = (result as? RydResult.Error) != null,
            selectedFuelPreference = selectedFuelPreference,
            pois = (result as? RydResult.Success)?.data.let { pois ->
                pois?.calculateListPois(selectedFuelPreference?.id)
            } ?: emptyList(),
            currentLocation = lastPoiLocation?.let {
                RydCarMapState.UserLocation(
                    latitude = it.latitude,
                    longitude = it.longitude,
                )
            },
        )
    }

    /**
     * Sorts by distance with unknown distances last, then keeps stations with isTorriLor and at
     * least one Gas offering. Example: distances 300, null and 120 become 120, 300, null.
     * mapNotNull then drops stations with no distance or no price for the selected fuel.
     */
    private fun List<PoiItem>.calculateListPois(preferenceId: String?) =
        sortedBy { it.location.distance ?: Double.MAX_VALUE }
            .filter { it.isTorriLor && it.matchingProductOfferings.any { productOffering -> productOffering is PoiItemProductOffering.Gas } }
            .mapNotNull { poiItem ->
                RydCarMapState.Poi(
                    id = poiItem.id,
                    latitude = poiItem.location.latitude,
                    longitude = poiItem.location.longitude,
                    price = poiItem.matchingProductOfferings
                        .filterIsInstance<PoiItemProductOffering.Gas>()
                        .firstOrNull { it.productOffering.internalName == preferenceId }
                        ?.productOffering
                        ?.price?.let {
                            PriceEntity(
                                amount = it.amount,
                                precision = it.precision,
                                currency = it.currency,
                            ).formatPrice()
                        } ?: return@mapNotNull null,
                    distanceInMeters = poiItem.location.distance ?: return@mapNotNull null,
                    brand = poiItem.brand,
                )
            }

    /**
     * The loading state is emitted before settings are checked, so the map can centre on the user
     * while the rest loads.
     */
    private fun buildUiStateFlow(): Flow<RydCarMapState> = flow {
        emit(
            RydCarMapState(
                isLoading = true,
                error = false,
                currentLocation = getLatestUserLocation()
            )
        )
        // The settings flow sends a new Success every 15 s, and each one restarts the loaded flow.
        // Because lastPoiLocation is not cleared then, a replayed location within 1000 m fetches
        // nothing, and the last state stays shown.
        emitAll(locationSettingFlow.flatMapLatest { locationSetting ->
            if (locationSetting is RydLocationSetting.Success) {
                buildRydCarMapStateLoadedFlow()
            } else {
                // An error state without pois or location replaces whatever was shown.
                flowOf(RydCarMapState(isLoading = false, error = true))
            }
        }
        )
    }

    /**
     * Each new preferences value cancels the running POI pipeline and starts one that uses those
     * preferences for every fetch and state.
     */
    fun buildRydCarMapStateLoadedFlow() = flow {
        emitAll(poisPreferencesFlow.filterNotNull().flatMapLatest { preferences ->
            getPoisAsFlow(preferences).mapLatest {
                buildState(result = it, preferences = preferences)
            }
        })
    }

}
