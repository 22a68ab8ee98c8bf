/*
 * Ends a failed cost statistics load by only scheduling the loading-done step, so stored entries
 * and load time stay as they were.
 */
package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.native_tanktaler_android.core.cost_statistics.CostStatisticsControl

internal fun CostStatisticsControl.finishCostStatisticsAfterError() {
    scheduleLoadingDone()
}
