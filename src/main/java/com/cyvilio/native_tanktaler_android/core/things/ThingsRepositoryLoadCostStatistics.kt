/*
 * Fetches a thing's cost statistics for a window that ends now and starts 13 months earlier at a
 * truncated time, converts the DTOs to CostStatisticsEntry objects, and reports the outcome on the
 * main dispatcher. The listener must be a CostStatisticsControl, and each ApiResult outcome maps
 * to exactly one of its methods.
 */
package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.native_tanktaler_android.core.cost_statistics.CostStatisticsControl
import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.CostStatisticsEntry
import com.cyvilio.native_tanktaler_android.core.model.thing.CostStatisticsEntryDto
import com.cyvilio.native_tanktaler_android.core.things.base.LoadCostStatisticsListener
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils
import com.cyvilio.ryd.utils.RydLog
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the cost statistics of a thing, starting 13 months back from today.
 *
 * @param[thingId]
 * The id of the thing.
 * @param[listener]
 * The listener to be notified when the cost statistics are loaded.
 */
internal suspend fun ThingsRepository.loadCostStatistics(thingId: String, listener: LoadCostStatisticsListener) {

    //
    // Calculate the correct dates for querying from the API
    //

    val to = CalendarUtils.formatServerDate(System.currentTimeMillis())
    // The start date is built in CalendarUtils.timeZone and truncated before moving back; `to`
    // keeps the untruncated current time.
    val fromCal = Calendar.getInstance()
    fromCal.timeZone = CalendarUtils.timeZone
    fromCal.timeInMillis = System.currentTimeMillis()
    CalendarUtils.truncateTime(fromCal)
    // Calendar.add clamps the day when the target month is shorter, so a 31st going back 13 months
    // lands on the last day of a 30-day month.
    fromCal.add(Calendar.MONTH, -13)
    val from = CalendarUtils.formatServerDate(fromCal.timeInMillis)

    //
    // Execute the query and handle the result
    //

    when (val loadStatisticsCostsResponse = thingsDataService.getExpenses(thingId, to, from)) {

        is ApiResult.Success -> {
            // A Success without data is thrown out of this suspend function, so the control gets
            // none of its three callbacks.
            val loadStatisticsCostsResponseData: List<CostStatisticsEntryDto> = loadStatisticsCostsResponse.data
                ?: throw java.lang.IllegalStateException("Unexpected null data for successful load thing cost statistics response")

            RydLog.logInfo("ThingsRepository", "Success load cost statistics ($thingId)")
            val costStatistics = loadStatisticsCostsResponseData
                .map { CostStatisticsEntry(it) }
                .toTypedArray()

            // The control is only called on Dispatchers.Main, and this call suspends until the
            // callback has returned.
            withContext(Dispatchers.Main) {
                notifyCostStatisticsLoaded(listener, costStatistics)
            }
        }

        is ApiResult.Error -> {
            RydLog.logError("ThingsRepository", "Error load cost statistics ($thingId)\nStatusCode: ${loadStatisticsCostsResponse.statusCode}")

            withContext(Dispatchers.Main) {
                notifyCostStatisticsError(listener)
            }
        }

        is ApiResult.Failure -> {
            RydLog.logError("ThingsRepository", "Failure load cost statistics ($thingId)\nThrowable: ${loadStatisticsCostsResponse.throwable}")

            withContext(Dispatchers.Main) {
                notifyCostStatisticsFailure(listener)
            }
        }
    }
}

/** The listener is the thing's CostStatisticsControl: loaded entries go to it. */
private fun notifyCostStatisticsLoaded(listener: LoadCostStatisticsListener, entries: Array<CostStatisticsEntry>) {
    (listener as CostStatisticsControl).updateCostStatistics(entries)
}

/**
 * Called for an ApiResult.Error, a response carrying a status code.
 */
private fun notifyCostStatisticsError(listener: LoadCostStatisticsListener) {
    (listener as CostStatisticsControl).finishCostStatisticsAfterError()
}

/**
 * Called for an ApiResult.Failure, which carries a throwable instead of a status code.
 */
private fun notifyCostStatisticsFailure(listener: LoadCostStatisticsListener) {
    (listener as CostStatisticsControl).finishCostStatisticsAfterFailure()
}
