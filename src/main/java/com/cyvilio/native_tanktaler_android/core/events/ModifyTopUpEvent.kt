/*
 * Sends changed top-up parameters for one event to the event data service and tells an optional
 * listener the outcome, always on the main dispatcher. Unlike the cost edit, a success passes no
 * payload to the listener. Each callback gets only the event id.
 */
package com.cyvilio.native_tanktaler_android.core.events

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.events.listener.ModifyTopUpListener
import com.cyvilio.native_tanktaler_android.core.model.ApiErrorResponse
import com.cyvilio.native_tanktaler_android.core.model.event.ModifyTopUpParameters
import com.cyvilio.native_tanktaler_android.core.requests.ErrorCode
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EventRepository.modifyTopUpEvent(
        eventId: String,
        params: ModifyTopUpParameters,
        listener: ModifyTopUpListener?
) {
    val result = eventDataService.updateTopUpEvent(eventId, params)

    when (result) {
        is ApiResult.Success -> {
            withContext(Dispatchers.Main) {
                listener?.onModified(eventId)
            }
        }
        is ApiResult.Error -> {
            RydLog.logError("EventRepository", "Unexpected error when modifing topup event: ${result.statusCode}")
            // A server-side error becomes an ErrorCode when the body holds a code. Otherwise null
            // is passed on.
            val errorCode = (result.error as ApiErrorResponse?)?.errorCode?.toInt()?.let { ErrorCode.parse(it) }
            withContext(Dispatchers.Main) {
                listener?.onModifyFailed(eventId, errorCode)
            }
        }
        is ApiResult.Failure -> {
            // A transport failure has no server code, so the listener gets null and only the
            // exception text is logged.
            RydLog.logError("EventRepository", "Unable to modify topup event : ${result.throwable}")
            withContext(Dispatchers.Main) {
                listener?.onModifyFailed(eventId, null)
            }
        }
    }
}
