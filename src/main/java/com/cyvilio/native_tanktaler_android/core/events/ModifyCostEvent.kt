/*
 * Sends an edit of a cost event to the event data service, with the reach chosen for recurring
 * events, and reports the outcome to an optional listener. The server result picks one of three
 * branches. Each listener call is made on the main dispatcher after the network call returns.
 */
package com.cyvilio.native_tanktaler_android.core.events

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.events.listener.CostEventListener
import com.cyvilio.native_tanktaler_android.core.model.ApiErrorResponse
import com.cyvilio.native_tanktaler_android.core.model.event.CostEventParameters
import com.cyvilio.native_tanktaler_android.core.model.event.RecurringEventModificationReach
import com.cyvilio.native_tanktaler_android.core.requests.ErrorCode
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EventRepository.modifyCostEvent(id: String, modificationReach: RecurringEventModificationReach, params: CostEventParameters, listener: CostEventListener?) {

    when (val result = eventDataService.updateCostEvent(id, modificationReach.serverString, params)) {
        is ApiResult.Success -> {
            // A success that carries no event throws here, so the exception goes to the caller and
            // the listener hears nothing.
            val event = result.data ?: throw IllegalStateException("Unexpected null data for when modifing cost event")
            withContext(Dispatchers.Main) {
                listener?.onSuccess(event)
            }
        }
        is ApiResult.Error -> {
            RydLog.logError("EventRepository", "Unexpected error when modifing cost event: ${result.statusCode}")
            // Pulls a typed code from the server error body. If the body or its code is absent,
            // the listener gets null.
            val apiErrorCode = (result.error as ApiErrorResponse?)?.errorCode?.toInt()?.let { ErrorCode.parse(it) }
            withContext(Dispatchers.Main) {
                listener?.onError(apiErrorCode)
            }
        }
        is ApiResult.Failure -> {
            RydLog.logError("EventRepository", "Unable to modify cost event : ${result.throwable}")
            withContext(Dispatchers.Main) {
                listener?.onError(null)
            }
        }
    }
}
