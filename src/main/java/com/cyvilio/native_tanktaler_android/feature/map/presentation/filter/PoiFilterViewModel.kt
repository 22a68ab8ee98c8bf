/*
 * Runs the POI filter screen, keeping the user's unsaved filter edits in the SavedStateHandle
 * under FILTER_EDITABLE. Turning those edits into UI sections is a reactive chain started in init.
 * It picks EV plug sections or account-feature fuel sections from the EV charging feature flag and
 * the stored EV toggle, then re-emits whenever the edited filter changes. User intents write new
 * copies of the edited filter back into the handle, which drives that chain. On save, the edits
 * are first tracked against the stored preferences and then persisted through the EV or the fuel
 * save use case.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.location.RydLocationProvider
import com.cyvilio.location.provider.models.FineLocation
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.extension.toCountryCode
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsFeature
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.core.common.util.RydGeocoder
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.CalculateUserNewFilterSelectionUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.LoadFilterTranslationUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.LoadUserFilterPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.SaveUserEvFilterPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.SaveUserFilterPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.model.EvFilterSelectionEntity
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.model.FilterEditable
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.model.FilterSelectionEntity
import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.FilterIntent
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.ProductGroup
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.GetEnabledEvChargingAccountFeatureFlowUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.GetEnabledFilterAccountFeatureFlowUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.IsEvEnabledUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The EV charging feature flow use case is only needed once to start the section chain in init, so
 * it is a plain constructor parameter and not a property.
 */
class PoiFilterViewModel(
    internal val loadFilterTranslationUseCase: LoadFilterTranslationUseCase,
    internal val loadUserFilterPreferencesUseCase: LoadUserFilterPreferencesUseCase,
    private val calculateNewFilterSelectionUseCase: CalculateUserNewFilterSelectionUseCase,
    private val saveUserFilterPreferencesUseCase: SaveUserFilterPreferencesUseCase,
    private val saveUserEvFilterPreferencesUseCase: SaveUserEvFilterPreferencesUseCase,
    private val locationProvider: RydLocationProvider,
    private val geocoder: RydGeocoder,
    private val analyticsTracker: AnalyticsTracker,
    internal val savedStateHandle: SavedStateHandle,
    private val dispatcherProvider: CoroutinesDispatcherProvider,
    private val storage: RydStorage,
    private val isEvEnabledUseCase: IsEvEnabledUseCase,
    getEnabledEvChargingAccountFeatureFlowUseCase: GetEnabledEvChargingAccountFeatureFlowUseCase,
    internal val getEnabledFilterAccountFeatureFlowUseCase: GetEnabledFilterAccountFeatureFlowUseCase
) : ViewModel() {
    /**
     * Starts in Loading; each emission from the section chain replaces the whole state, so nothing
     * else in it survives an update.
     */
    private val uiStateFlow: MutableStateFlow<PoiFilterScreenUiState> =
        MutableStateFlow(
            PoiFilterScreenUiState(
                sections = PoiFilterSections.Loading
            )
        )
    val uiState: StateFlow<PoiFilterScreenUiState> = uiStateFlow.asStateFlow()
    private val lazyDefaultState by lazy {
        PoiFilterScreenUiState(
            sections = PoiFilterSections.Loading
        )
    }

    /**
     * Collection runs on viewModelScope's context with the io dispatcher swapped in, so it stops
     * when the ViewModel is cleared.
     */
    init {
        getEnabledEvChargingAccountFeatureFlowUseCase()
            .buildUiSections()
            .onEach { sections ->
                uiStateFlow.update { PoiFilterScreenUiState(sections) }
            }.launchIn(CoroutineScope(viewModelScope.coroutineContext + dispatcherProvider.io))
    }

    /**
     * Any non-null emission counts as EV charging enabled; the sections then follow the map's
     * stored EV toggle. flatMapLatest drops the previous branch whenever the flag changes, so only
     * one set of sections is built at a time.
     */
    private fun Flow<Any?>.buildUiSections(): Flow<PoiFilterSections> =
        map { evChargingFeature -> evChargingFeature != null }
            .flatMapLatest { isEvEnabled ->
                if (isEvEnabled) {
                    // While EV charging is enabled, turning the stored toggle off shows the fuel
                    // sections, and a toggle change cancels the section branch built before.
                    storage.loadFilterShowEvStationsAsFlow().flatMapLatest { showEv ->
                        if (showEv) buildEvSections() else buildAccountFeatureSections()
                    }
                } else {
                    buildAccountFeatureSections()
                }
            }

    /**
     * Stored EV preferences are read once each time this flow is collected, so they act as fixed
     * defaults for that collection.
     */
    private fun buildEvSections(): Flow<PoiFilterSections> = flow {
        val evFilterPreferences = storage.loadEvFilterPreferences()
        val defaultPlugOutput = evFilterPreferences.plugOutput
        val defaultPlugTypes = evFilterPreferences.plugTypes
        // Worked example: with no plugTypes in the selection, the stored set is used. If it holds
        // the product groups of Type2 and Ccs, the section gets the Ccs and Type2 options in
        // EV_PLUG_TYPE_OPTIONS order, since toSet keeps list order.
        emitAll(
            editableFilterFlow()
                .map { filter -> filter.evFilterSelection ?: EvFilterSelectionEntity() }
                .mapLatest { selection ->
                    // unset selection values fall back to the stored EV preferences
                    PoiFilterSections.Success(
                        listOf<FilterPreferenceSection>(
                            FilterPreferenceSection.EvPlugOutput(
                                selection.plugOutput ?: defaultPlugOutput
                            ),
                            FilterPreferenceSection.EvPlugType(
                                (selection.plugTypes ?: defaultPlugTypes).let { plugTypes ->
                                    EV_PLUG_TYPE_OPTIONS.filter { it.productGroup in plugTypes }.toSet()
                                }
                            )
                        )
                    )
                }
        )
    }

    /**
     * Every emission of account features or of the edited selection triggers a new location lookup
     * and translation load. Without the filter feature there are no sections.
     */
    private fun buildAccountFeatureSections(): Flow<PoiFilterSections> =
        getEnabledFilterAccountFeatureFlowUseCase()
            .combine(editableFilterFlow()) { accountFeature, editable -> accountFeature to editable }
            .map { (accountFeature, editable) ->
                val countryCode = getLatestCountryCode()
                // A missing filter feature yields Success with no sections rather than Loading,
                // although the country code has already been looked up.
                if (accountFeature == null) {
                    PoiFilterSections.Success(emptyList())
                } else {
                    // Passes this ViewModel and the feature along with the resolved country code
                    // and the current selections, which may be null.
                    FuelSectionsBuilder(this, accountFeature)(
                        countryCode,
                        editable.accountFeatureFilterSelections
                    )
                }
            }

    // resolves the country code of the given (or latest known) location, falling back to the user's address
    private suspend fun getLatestCountryCode(location: FineLocation? = null): String {
        // An explicitly passed location wins over the provider's current value; this class only
        // ever calls it without one.
        val latestLocation = location ?: locationProvider.locationFlow.value
        // Any location state other than Available or NotAccurate skips geocoding and goes straight
        // to the user's country.
        val countryCode = when (latestLocation) {
            is FineLocation.Available -> latestLocation.location.toCountryCode(geocoder.geocoder)
            is FineLocation.NotAccurate -> latestLocation.location.toCountryCode(geocoder.geocoder)
            else -> userCountryCode()
        }
        // Geocoding can produce null, which also falls back to the user's country.
        return countryCode ?: userCountryCode()
    }

    /**
     * The chain is the session user's address country code (empty when the user has no
     * address), then DEFAULT_COUNTRY_CODE.
     */
    private fun userCountryCode(): String =
        Session.userPair?.first?.address?.countryCode?.ifEmpty { null } ?: DEFAULT_COUNTRY_CODE

    /**
     * Runs before saving, so the loaded preferences are still the previous ones. Example: saved
     * [A, B] and edited [B, C] give one filterAdded event for C and one filterRemoved event for A.
     */
    private suspend fun trackFilterChanges() {
        val savedSelections = loadUserFilterPreferencesUseCase()
        val currentSelections = editableFilterFlow().value.accountFeatureFilterSelections.orEmpty()
        val addedSelections = currentSelections - savedSelections.toSet()
        val removedSelections = (savedSelections.toSet() - currentSelections.toSet()).toList()
        addedSelections.forEach { selection ->
            analyticsTracker.trackImplicit(AnalyticsFeature.Filter.instance, "filterAdded", selection.value)
        }
        removedSelections.forEach { selection ->
            analyticsTracker.trackImplicit(AnalyticsFeature.Filter.instance, "filterRemoved", selection.value)
        }
    }

    /**
     * Toggles one plug type. Until the user touches plug types the selection holds null, so the
     * first toggle starts from the stored set. For example, if the stored set is {X}, toggling X
     * gives an empty set and toggling Y gives {X, Y}.
     */
    private suspend fun updateEvPlugType(productGroup: ProductGroup) {
        val filter = editableFilterFlow().value
        val evFilterSelection = filter.evFilterSelection ?: EvFilterSelectionEntity()
        val currentPlugTypes = evFilterSelection.plugTypes ?: storage.loadEvFilterPreferences().plugTypes
        val plugTypes = if (productGroup in currentPlugTypes) {
            currentPlugTypes - productGroup
        } else {
            currentPlugTypes + productGroup
        }
        // Writing to the handle makes editableFilterFlow emit, which rebuilds the EV sections with
        // the new set.
        savedStateHandle[FILTER_EDITABLE] = filter.copy(
            evFilterSelection = evFilterSelection.copy(plugTypes = plugTypes)
        )
    }

    /**
     * The use case decides how the picked option merges into the current list; a null list is
     * treated as empty.
     */
    private suspend fun updateFilterSelection(filterSelection: FilterSelectionEntity) {
        val filter = editableFilterFlow().value
        savedStateHandle[FILTER_EDITABLE] = filter.copy(
            accountFeatureFilterSelections = calculateNewFilterSelectionUseCase(
                filter.accountFeatureFilterSelections.orEmpty(),
                filterSelection
            )
        )
    }

    /**
     * Every call reads the same key, so writes made anywhere in this class reach all collectors. A
     * fresh FilterEditable is the value until something is written.
     */
    fun editableFilterFlow(): StateFlow<FilterEditable> {
        return savedStateHandle.getStateFlow(FILTER_EDITABLE, FilterEditable())
    }

    fun onIntent(intent: FilterIntent) {
        when (intent) {
            is FilterIntent.OnEvPlugOutputSelected -> {
                // The plug output is set right away on the caller's thread, while the other edits
                // launch on the io dispatcher.
                val filter = editableFilterFlow().value
                savedStateHandle[FILTER_EDITABLE] = filter.copy(
                    evFilterSelection = (filter.evFilterSelection ?: EvFilterSelectionEntity())
                        .copy(plugOutput = intent.evPlugOutput)
                )
            }
            is FilterIntent.OnEvPlugTypeToggle -> viewModelScope.launch(dispatcherProvider.io) {
                updateEvPlugType(intent.productGroup)
            }
            is FilterIntent.OnFeatureOptionSelected -> viewModelScope.launch(dispatcherProvider.io) {
                updateFilterSelection(intent.filterSelection)
            }
            FilterIntent.OnSaveClick -> {
                viewModelScope.launch(dispatcherProvider.io) {
                    trackFilterChanges() // track changes before applying them
                    // The save target comes from isEvEnabledUseCase, not from the stored EV toggle
                    // that chose which sections were shown.
                    if (isEvEnabledUseCase()) {
                        // If no EV option was touched, nothing is saved, but the tracking above
                        // has already run.
                        val evFilterSelection = editableFilterFlow().value.evFilterSelection
                            ?: return@launch
                        val evDefaultPreferences = storage.loadEvFilterPreferences()
                        // Fields the user left unset keep their stored values, and every other
                        // preference field is copied unchanged.
                        val userEvFilterPreferences = evDefaultPreferences.copy(
                            plugOutput = evFilterSelection.plugOutput
                                ?: evDefaultPreferences.plugOutput,
                            plugTypes = evFilterSelection.plugTypes
                                ?: evDefaultPreferences.plugTypes
                        )
                        saveUserEvFilterPreferencesUseCase(userEvFilterPreferences)
                    } else {
                        // A null selection list, meaning the user never picked an option, saves
                        // nothing.
                        editableFilterFlow().value.accountFeatureFilterSelections?.let { filterSelections ->
                            saveUserFilterPreferencesUseCase.saveFilterPreferences(filterSelections)
                        }
                    }
                }
            }
            FilterIntent.BackClicked -> {
                // no-op
            }
        }
    }

    private companion object {
        /**
         * The single SavedStateHandle key for the edited filter, so the edit survives process
         * recreation.
         */
        const val FILTER_EDITABLE = "filterEditable"
        /**
         * Used only when neither the location nor the session user's address yields a country
         * code.
         */
        const val DEFAULT_COUNTRY_CODE = "DE"

        /**
         * The EV plug options, in the order the filter shows them.
         */
        val EV_PLUG_TYPE_OPTIONS = listOf(
            EvPlugTypeOption.Ccs,
            EvPlugTypeOption.Chademo,
            EvPlugTypeOption.Type1,
            EvPlugTypeOption.Type2,
            EvPlugTypeOption.Type3,
            EvPlugTypeOption.Schuko,
            EvPlugTypeOption.Tesla,
            EvPlugTypeOption.Other,
        )
    }
}
