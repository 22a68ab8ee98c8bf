/*
 * Schedules a delayed statistics reload for one thing after loading its statistics ended in an
 * error, by casting the listener back to its core module and posting a DelayedStatisticsReload for
 * that thing.
 */
package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.native_tanktaler_android.core.CoreModuleThingStatistics
import com.cyvilio.native_tanktaler_android.core.CoreModuleThingStatistics.DelayedStatisticsReload
import com.cyvilio.native_tanktaler_android.core.things.base.LoadThingStatisticsListener
import com.cyvilio.native_tanktaler_android.util.TTHandler

// TODO: TThandler -> Coroutine!
internal fun notifyStatisticsError(
    listener: LoadThingStatisticsListener,
    thingId: String
) {
    // The cast throws ClassCastException unless the listener is a CoreModuleThingStatistics, and
    // the reload task needs that module together with the same thingId.
    val module = listener as CoreModuleThingStatistics
    // Retry loading the statistics after a delay
    TTHandler().postDelayed(DelayedStatisticsReload(module, thingId, 0), 6000L)
}
