/*
 * Schedules a delayed statistics reload for one thing after loading its statistics failed, posting
 * a DelayedStatisticsReload through a fresh TTHandler.
 */
package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.native_tanktaler_android.core.CoreModuleThingStatistics
import com.cyvilio.native_tanktaler_android.core.CoreModuleThingStatistics.DelayedStatisticsReload
import com.cyvilio.native_tanktaler_android.core.things.base.LoadThingStatisticsListener
import com.cyvilio.native_tanktaler_android.util.TTHandler

internal fun notifyStatisticsFailure(
    listener: LoadThingStatisticsListener,
    thingId: String
) {
    // The cast throws ClassCastException unless the listener is a CoreModuleThingStatistics.
    val module = listener as CoreModuleThingStatistics
    // Retry loading the statistics after a delay
    TTHandler().postDelayed(DelayedStatisticsReload(module, thingId, 0), 6000L)
}
