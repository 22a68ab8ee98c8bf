/*
 * Deletes one event by id and tells an optional listener, on the main thread, whether it worked.
 * Each ApiResult branch logs any failure first and then switches to Dispatchers.Main for the
 * callback.
 */
package com.cyvilio.native_tanktaler_android.core.events

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.events.listener.DeleteEventListener
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteEventCoroutine(
        eventRepository: EventRepository,
        eventId: String,
        listener: DeleteEventListener?) {

    // Unlike cost deletion, no recurrence reach is sent and any data in a success is ignored.
    when (val deleteEventResult = eventRepository.eventDataService.deleteEvent(eventId)) {
        is ApiResult.Success -> {
            withContext(Dispatchers.Main) { listener?.onDeleted(eventId) }
        }
        is ApiResult.Error -> {
            RydLog.logError("EventRepository", "Unexpected error when deleting event: ${deleteEventResult.statusCode}")
            // The listener sees onDeleteFailed for both Error and Failure, so only the log shows
            // which one happened.
            withContext(Dispatchers.Main) { listener?.onDeleteFailed(eventId) }
        }
        is ApiResult.Failure -> {
            RydLog.logError("EventRepository", "Unable to delete event : ${deleteEventResult.throwable}")
            withContext(Dispatchers.Main) { listener?.onDeleteFailed(eventId) }
        }
    }
}
