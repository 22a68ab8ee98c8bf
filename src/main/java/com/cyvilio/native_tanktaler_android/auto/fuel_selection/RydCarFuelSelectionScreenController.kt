/*
 * Turns the device location into a country code, loads the fuel filter translations for that
 * country and combines them with the stored filter preferences into a list of selectable fuel
 * options. When the user taps an option, the tapped type is saved as the only fuel selection. Data
 * flows from the location StateFlow through CountryCodeFlow and FilterTranslationFlow into combine
 * with the preferences flow, and then into buildUiState. Each nested flow and collector pair maps
 * one upstream value to one downstream emission and reaches its dependencies through the
 * controller reference. All injected dependencies are resolved lazily from the global Koin
 * context, so Koin must be started before uiState is collected or a selection is saved.
 */
package com.cyvilio.native_tanktaler_android.auto.fuel_selection

import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.location.RydLocationProvider
import com.cyvilio.location.provider.RydLocationProviderImpl
import com.cyvilio.location.provider.models.FineLocation
import com.cyvilio.native_tanktaler_android.auto.base.RydAppCarController
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.extension.toCountryCode
import com.cyvilio.native_tanktaler_android.core.common.util.RydGeocoder
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.LoadFilterTranslationUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.LoadUserFilterPreferencesAsFlowUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.SaveUserFilterPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.model.FilterSelectionEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

/**
 * Controller for the fuel type selection screen.
 *
 * Builds the fuel type options from the filter translations of the current country,
 * marks the ones the user has selected and saves new selections.
 */
internal class RydCarFuelSelectionScreenController : RydAppCarController(), KoinComponent {

    /**
     * Unlike its neighbours, this dependency is not resolved through Koin;
     * LoadFilterTranslationUseCase is wrapped directly as an already-initialised Lazy.
     */
    private val loadFilterTranslationUseCase: Lazy<LoadFilterTranslationUseCase> =
        lazyOf(LoadFilterTranslationUseCase)
    private val loadUserFilterPreferencesFlowUseCase: Lazy<LoadUserFilterPreferencesAsFlowUseCase> =
        inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val saveUserFilterPreferencesUseCase: Lazy<SaveUserFilterPreferencesUseCase> =
        inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val locationProvider: Lazy<RydLocationProvider> =
        inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val geocoder: Lazy<RydGeocoder> =
        inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val dispatcherProvider: Lazy<CoroutinesDispatcherProvider> =
        inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Built once, on first access, and the location provider and preferences use case are resolved
     * at that moment; the resulting flow is cold, so each collector starts its own location and
     * preference chain.
     */
    val uiState: Flow<RydCarFuelSelectionState> by lazy { buildUiStateFlow() }
    /**
     * Makes every inject() delegate in this class resolve from the application-wide Koin
     * container.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * combine waits until both flows have emitted once and then re-emits whenever either emits,
     * pairing the new value with the latest value of the other, so no state appears before the
     * first translations and the first preference list.
     */
    private fun buildUiStateFlow(): Flow<RydCarFuelSelectionState> =
        combine(
            getFilters(),
            loadUserFilterPreferencesFlowUseCase.value.invoke()
        ) { translations, selectedFilters ->
            buildUiState(translations, selectedFilters)
        }

    // Country code from the current location, mapped to the fuel filter translations of that country
    private fun getFilters(): Flow<Map<String, String>> =
        FilterTranslationFlow(CountryCodeFlow((locationProvider.value as RydLocationProviderImpl).locationFlow, this), this)

    private fun buildUiState(
        translations: Map<String, String>,
        selectedFilters: List<FilterSelectionEntity>
    ): RydCarFuelSelectionState {
        // Only the value is compared, so an option is marked selected if any stored entry has the
        // same value, whatever its sectionId or fuel flag.
        val selectedValues = selectedFilters.map { it.value }.toSet()
        // For translations {"diesel"→"Diesel", ""→"X", "e10"→" "} and a stored "diesel", only one
        // option is built: diesel, labelled "Diesel", with selected = true.
        val options = translations
            .filter { (key, value) -> key.isNotBlank() && value.isNotBlank() }
            .map { (type, label) ->
                RydCarFuelSelectionState.RydCarFuelOption(
                    id = type,
                    translatedValue = label,
                    selected = type in selectedValues
                )
            }
        // isLoading is always false here because a state is only built once data has arrived.
        return RydCarFuelSelectionState(isLoading = false, options = options)
    }

    /**
     * Returns at once; the save runs on the io dispatcher in a new scope that has no parent job.
     */
    fun onFilterSelected(type: String) {
        CoroutineScope(dispatcherProvider.value.io).launch {
            saveFilterSelection(type)
        }
    }

    private fun saveFilterSelection(type: String) {
        // Only the tapped type is passed, as the fuel selection, so it replaces the stored
        // selection.
        saveUserFilterPreferencesUseCase.value.saveFilterPreferences(
            listOf(
                FilterSelectionEntity(
                    sectionId = 0,
                    value = type,
                    isFuelSelection = true
                )
            )
        )
    }

    // ═══════════════════════════════════════════════════════════════════════════════
    // Private Helper Classes
    // ═══════════════════════════════════════════════════════════════════════════════

    private class FilterTranslationFlow(
        private val source: Flow<String>,
        private val controller: RydCarFuelSelectionScreenController
    ) : Flow<Map<String, String>> {
        /**
         * Each collection subscribes to the country code source anew and turns every code into one
         * translation map.
         */
        override suspend fun collect(collector: FlowCollector<Map<String, String>>) {
            source.collect(FilterTranslationCollector(collector, controller))
        }
    }

    /**
     * T is only checked by the cast in emit, so this collector is only wired to the String flow
     * from CountryCodeFlow.
     */
    private class FilterTranslationCollector<T>(
        private val downstream: FlowCollector<Map<String, String>>,
        private val controller: RydCarFuelSelectionScreenController
    ) : FlowCollector<T> {
        /**
         * The translations are built inside the collecting coroutine, so the next country code is
         * not processed until this emission returns.
         */
        override suspend fun emit(value: T) {
            val countryCode = value as String
            val translations = controller.loadFilterTranslationUseCase.value.buildFilterTranslations(countryCode)
            downstream.emit(translations)
        }
    }

    /**
     * The source is a StateFlow and never completes, so collect runs until the collecting
     * coroutine is cancelled.
     */
    private class CountryCodeFlow(
        private val source: StateFlow<FineLocation>,
        private val controller: RydCarFuelSelectionScreenController
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            source.collect(CountryCodeCollector(collector, controller))
        }
    }

    private class CountryCodeCollector<T>(
        private val downstream: FlowCollector<String>,
        private val controller: RydCarFuelSelectionScreenController
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            val location = value as FineLocation
            // Available and NotAccurate both carry a usable location; any other state gives null
            // and falls through to the fallbacks below.
            val locationData = when (location) {
                is FineLocation.Available -> location.location
                is FineLocation.NotAccurate -> location.location
                else -> null
            }

            // The geocoded location wins; if it is missing, the session user's address country is
            // used, and "DE" is used last. For example, with no location and a session address in
            // "AT", the result is "AT".
            val countryCode = locationData?.toCountryCode(controller.geocoder.value.geocoder)
                ?: Session.userPair?.first?.address?.countryCode
                ?: "DE"

            // A code is emitted for every location update, even when the country has not changed,
            // so the translations are rebuilt each time.
            downstream.emit(countryCode)
        }
    }
}
