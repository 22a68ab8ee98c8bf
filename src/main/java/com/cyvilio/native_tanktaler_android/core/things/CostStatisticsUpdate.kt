/*
 * Stores freshly loaded cost statistics entries on the control, records when they arrived, and
 * notifies every registered cost statistics listener through the registry's visitor.
 */
package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.native_tanktaler_android.core.cost_statistics.CostStatisticsControl
import com.cyvilio.native_tanktaler_android.core.model.CostStatisticsEntry

internal fun CostStatisticsControl.updateCostStatistics(entries: Array<CostStatisticsEntry>) {
    // Ends one pending load by lowering the counter before the new data is stored.
    loadingCount--

    // update entries
    lastLoadTime = System.currentTimeMillis()
    // The array is replaced as a whole before listeners are visited, so they read the new entries.
    this.entries = entries
    registry.run {
        // dispatch update listener
        costStatisticsListeners.visitAll(costStatisticsVisitor)
    }
}
