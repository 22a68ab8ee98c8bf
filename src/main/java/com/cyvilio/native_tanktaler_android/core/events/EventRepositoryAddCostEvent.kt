/*
 * Sends a cost event of the given type to the event data service and reports the outcome to an
 * optional listener, always switching to the main dispatcher first. Success passes the response
 * data to onSuccess; a server error is logged with its status code and reported with its parsed
 * error code; any other failure is logged and reported with a null code.
 */
package com.cyvilio.native_tanktaler_android.core.events

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.events.listener.CostEventListener
import com.cyvilio.native_tanktaler_android.core.model.ApiErrorResponse
import com.cyvilio.native_tanktaler_android.core.model.event.CostEventParameters
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost
import com.cyvilio.native_tanktaler_android.core.requests.ErrorCode
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EventRepository.addCostEvent(
    costType: EventAspectCost.CostType,
    eventParameters: CostEventParameters,
    listener: CostEventListener?
) {
    when (val result = eventDataService.createCostEvent(costType.sendServerString, eventParameters)) {
        is ApiResult.Success -> {
            // Success with null data throws rather than calling the listener, so the exception
            // reaches the caller's coroutine.
            val data = result.data
                ?: throw IllegalStateException("Unexpected null data for when adding cost event")
            withContext(Dispatchers.Main) {
                listener?.onSuccess(data)
            }
        }
        is ApiResult.Error -> {
            RydLog.logError(
                "EventRepository",
                "Unexpected error when adding cost event: ${result.statusCode}"
            )
            // A null error body or a null errorCode leaves code null.
            val code = (result.error as ApiErrorResponse?)?.errorCode?.let {
                ErrorCode.parse(it.toInt())
            }
            withContext(Dispatchers.Main) {
                listener?.onError(code)
            }
        }
        is ApiResult.Failure -> {
            RydLog.logError("EventRepository", "Unable to add cost event : ${result.throwable}")
            withContext(Dispatchers.Main) {
                listener?.onError(null)
            }
        }
    }
}
