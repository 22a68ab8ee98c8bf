/*
 * Callback for a cost event request: server response on success, possibly null error code on
 * failure.
 */
package com.cyvilio.native_tanktaler_android.core.events.listener

import com.cyvilio.native_tanktaler_android.core.model.event.EventServerResponse
import com.cyvilio.native_tanktaler_android.core.requests.ErrorCode

interface CostEventListener {
    fun onSuccess(eventServerResponse: EventServerResponse)
    fun onError(errorCode: ErrorCode?)
}
