package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter

import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.transformLatest

class PoiFilterViewModel(
    private val locationProvider: CallerLocationProvider,
    private val storage: RydStorage,
) {

    private fun buildEvSections(): Flow<PoiFilterSections.Success> =
        flow<PoiFilterSections.Success> {
            // emit initial EV settings
            val evFilterPreferences = storage.loadEvFilterPreferences()
            val plugOutput = evFilterPreferences.plugOutput
            val plugTypes = evFilterPreferences.plugTypes
            val evFilterSections = listOf(
                FilterPreferenceSection.EvPlugOutput(selectedOutput = plugOutput),
                FilterPreferenceSection.EvPlugType(selectedTypes = plugTypes.toSet()),
            )
            // Sections built from stored preferences are emitted first, so collectors get a value
            // before editableFilterFlow yields a non-null EV selection.
            emit(PoiFilterSections.Success(sections = evFilterSections))

            // emit actual EV filter selections
            editableFilterFlow()
                .mapNotNull { it.evFilterSelection }
                .distinctUntilChanged()
                .transformLatest {
                    // transformLatest cancels the running evSectionsBlock when a new selection
                    // arrives. The plug values passed in are the ones loaded from storage at
                    // collection start and are not reloaded.
                    emitAll(evSectionsBlock(it, plugOutput, plugTypes))
                }
                .let { emitAll(it) }
        }

    private fun buildFuelSections() =
        getEnabledFilterAccountFeatureFlowUseCase()
            .flatMapLatest { enabledAccountFeatureFilter ->
                if (enabledAccountFeatureFilter == null) {
                    // With no enabled feature this emits a single Error, and flatMapLatest cancels
                    // any earlier combine.
                    return@flatMapLatest flowOf(PoiFilterSections.Error)
                }

                // combine emits nothing until both flows have emitted. distinctUntilChanged skips
                // recomputing when a location change keeps the same country code.
                combine(
                    flow = locationProvider.locationFlow
                        .map { fineLocation ->
                            resolveCountryCode(
                                getPoiFilterCurrentCountryCode = getPoiFilterCurrentCountryCode,
                                fallbackCountryCode = null,
                                fineLocationOrNull = fineLocation,
                            )
                        }
                        .distinctUntilChanged(),
                    flow2 = editableFilterFlow()
                        .map { it.accountFeatureFilterSelections }
                        .distinctUntilChanged(),
                ) { countryCode, selections ->
                    fuelSectionSelection(
                        enabledAccountFeatureFilter = enabledAccountFeatureFilter,
                        countryCode = countryCode,
                        accountFeatureFilterSelections = selections,
                    )
                }
            }
}
