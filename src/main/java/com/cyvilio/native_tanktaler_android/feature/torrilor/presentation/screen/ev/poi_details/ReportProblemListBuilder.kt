/*
 * Builds the report-problem list's lazy content as a function object, so an instance can be passed
 * wherever a LazyListScope lambda is expected. Each call emits one header item followed by one row
 * per report item. The header and every row share selectedState and selectedItems.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.poi_details

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class ReportProblemListBuilder(
    private val selectedState: MutableState<ReportProblemItem?>,
    private val selectedItems: SnapshotStateList<ReportProblemItem?>,
    private val reportItems: List<ReportProblemItem>
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            ReportProblemHeader(selectedState, selectedItems)
        }
        // No key is given, so rows are identified by position; reordering reportItems shifts
        // per-row state by index.
        scope.items(reportItems) { item ->
            ReportProblemItemRow(item, selectedState, selectedItems)
        }
    }
}
