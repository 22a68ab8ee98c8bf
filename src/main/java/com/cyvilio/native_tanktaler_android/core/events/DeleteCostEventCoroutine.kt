/*
 * Deletes a cost event through the event data service and reports the result to an optional
 * listener. The server call runs on the caller's dispatcher, and only the listener callbacks
 * switch to Dispatchers.Main.
 */
package com.cyvilio.native_tanktaler_android.core.events

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.events.listener.DeleteCostEventListener
import com.cyvilio.native_tanktaler_android.core.model.event.RecurringEventModificationReach
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteCostEventCoroutine(
        eventRepository: EventRepository,
        eventId: String,
        reach: RecurringEventModificationReach,
        listener: DeleteCostEventListener?) {

    // reach.serverString passes the recurring-event scope to the service, and the when covers all
    // three ApiResult outcomes.
    when (val apiDeleteResult = eventRepository.eventDataService.deleteCostEvent(eventId, reach.serverString)) {
        is ApiResult.Success -> {
            // A success without data throws to the caller's coroutine, so the listener gets no
            // callback in that case.
            val response = apiDeleteResult.data
                    ?: throw IllegalStateException("Unexpected null data for when deleting cost event")

            withContext(Dispatchers.Main) { notifyCostEventDeleted(listener, eventId, response) }
        }
        is ApiResult.Error -> {
            // Error is logged with its status code and Failure with its throwable; both end in a
            // delete-failed callback for the same eventId.
            RydLog.logError("EventRepository", "Unexpected error when deleting cost event: ${apiDeleteResult.statusCode}")

            withContext(Dispatchers.Main) { notifyCostEventDeleteFailed(listener, eventId) }
        }
        is ApiResult.Failure -> {
            RydLog.logError("EventRepository", "Unable to delete cost event : ${apiDeleteResult.throwable}")

            withContext(Dispatchers.Main) {
                listener?.onDeleteFailed(eventId)
            }
        }
    }
}
