/*
 * Maps each editable filter state to whether it holds a non-fuel account-feature selection.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter

import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.model.FilterEditable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class InitializeIsFilterActiveFlowMap(
    private val upstream: Flow<FilterEditable>,
) : Flow<Boolean> {
    /**
     * A null selection list, or one with only fuel selections, yields false. Any single non-fuel
     * entry yields true.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.map { viewModel ->
            viewModel.accountFeatureFilterSelections?.firstOrNull { !it.isFuelSelection() } != null
        }.collect(collector)
}
