/*
 * Three extension functions on EventRepository send a trip's categorize, merge or unmerge call
 * through its eventDataService and report the outcome to a listener. categorizeTrip and mergeTrips
 * are suspend functions, so the caller must run them in a coroutine. unMergeTrips instead launches
 * its own coroutine in scopeProvider.scope and returns at once. Each function switches to
 * Dispatchers.Main only around the listener call, so the service call runs on the caller's or the
 * scope's dispatcher.
 */
package com.cyvilio.native_tanktaler_android.core.events

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.events.listener.CategorizeTripEventListener
import com.cyvilio.native_tanktaler_android.core.events.listener.UnMergeTripsListener
import com.cyvilio.native_tanktaler_android.core.events.listener.MergeTripsListener
import com.cyvilio.native_tanktaler_android.core.model.event.MergeTripParameters
import com.cyvilio.native_tanktaler_android.core.model.event.CategorizeTripEventParameters
import com.cyvilio.native_tanktaler_android.core.requests.ErrorCode
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Tax book calls of the event repository. Listeners are called on the main thread; a failure
 * without a server error code reports [ErrorCode.UNKNOWN].
 */
internal suspend fun EventRepository.categorizeTrip(eventId: String, parameters: CategorizeTripEventParameters, listener: CategorizeTripEventListener) {
    val result = eventDataService.categorizeTrip(eventId, parameters)
    val event = (result as? ApiResult.Success)?.data
    withContext(Dispatchers.Main) {
        if (event != null) {
            listener.onEventCategorized(event)
        } else {
            RydLog.logError("EventRepository", "Categorizing trip $eventId failed: $result")
            // A Success whose data is null also lands in this branch, with no error code, so it
            // reports UNKNOWN, as does an Error without an errorCode.
            val code = ((result as? ApiResult.Error)?.error)?.errorCode?.let { ErrorCode.parse(it) }
            listener.onCategorizeError(eventId, code ?: ErrorCode.UNKNOWN)
        }
    }
}

fun EventRepository.unMergeTrips(eventId: String, listener: UnMergeTripsListener) {
    scopeProvider.scope.launch {
        val result = eventDataService.unMergeTrips(eventId)
        withContext(Dispatchers.Main) {
            // Any result that is not a Success counts as failure, and the listener gets no error
            // detail.
            if (result is ApiResult.Success) listener.onUnMergeCompleted() else listener.onUnMergeFailed()
        }
    }
}

internal suspend fun EventRepository.mergeTrips(parameters: MergeTripParameters, listener: MergeTripsListener) {
    // A Success with null data is treated the same as a failed call.
    val event = (eventDataService.mergeTrips(parameters) as? ApiResult.Success)?.data
    withContext(Dispatchers.Main) {
        if (event != null) listener.onMergeCompleted(event) else listener.onMergeFailed()
    }
}
