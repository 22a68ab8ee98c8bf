package com.cyvilio.native_tanktaler_android.core.ecall

import android.location.Location
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Tell the API to trigger a B assist call with the current [location].
 *
 * @param callId The id of the call.
 * @param location The current [Location].
 */
internal suspend fun XCallRepository.assistBCall(callId: String, location: Location?): Boolean = withContext(Dispatchers.IO) {
    // A null location gives an empty body.
    val body = XCallRepository.locationToMap(location)

    // False after logging on Error or Failure.
    XCallRepository.checkResult(this@assistBCall, xCallAPIService.assistBCall(callId, body), "Failed to trigger B assist call")
}
