/*
 * Chooses which filter-section flow to expose from a Boolean. When true, it follows the stored
 * "show EV stations" flag and hands each value to BuildUiSectionsLambda3FlatMapLatest. When false,
 * it follows the enabled filter account feature into BuildFuelSectionsFlatMapLatest.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

class BuildUiSectionsFlatMapLatest(
    private val viewModel: PoiFilterViewModel,
) : suspend (Boolean) -> Flow<PoiFilterSections> {
    override suspend fun invoke(evOrFuel: Boolean): Flow<PoiFilterSections> {
        return if (evOrFuel) {
            // flatMapLatest cancels the previous inner section flow each time the stored flag
            // emits, so only the newest flag's sections reach collectors.
            viewModel.storage.loadFilterShowEvStationsAsFlow().flatMapLatest { selectedEvStations ->
                BuildUiSectionsLambda3FlatMapLatest(viewModel).invoke(selectedEvStations)
            }
        } else {
            viewModel.getEnabledFilterAccountFeatureFlowUseCase.invoke().flatMapLatest {
                BuildFuelSectionsFlatMapLatest(viewModel).invoke(it)
            }
        }
    }
}
