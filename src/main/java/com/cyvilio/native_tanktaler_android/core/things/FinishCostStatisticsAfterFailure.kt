package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.native_tanktaler_android.core.cost_statistics.CostStatisticsControl

/**
 * Does the same as finishCostStatisticsAfterError and only schedules the done step.
 */
internal fun CostStatisticsControl.finishCostStatisticsAfterFailure() {
    scheduleLoadingDone()
}
