/*
 * Picks EV or fuel sections from a Boolean flag. True builds EV sections through the view model.
 * False follows the enabled filter account feature and rebuilds fuel sections on each emission,
 * cancelling the previous build.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn

class BuildUiSectionsLambda3FlatMapLatest(
    private val viewModel: PoiFilterViewModel,
) : suspend (Boolean) -> Flow<PoiFilterSections> {
    override suspend fun invoke(enableEvFilter: Boolean): Flow<PoiFilterSections> {
        return if (enableEvFilter) {
            // flowOn moves only the upstream EV-section building onto the IO dispatcher;
            // collectors keep their own context.
            viewModel.buildEvSections().flowOn(
                viewModel.dispatcherProvider.io,
            )
        } else {
            viewModel.getEnabledFilterAccountFeatureFlowUseCase.invoke().flatMapLatest {
                BuildFuelSectionsFlatMapLatest(viewModel).invoke(it)
            }
        }
    }
}
