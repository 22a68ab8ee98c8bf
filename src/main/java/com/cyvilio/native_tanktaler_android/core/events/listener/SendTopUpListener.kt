/*
 * Callback for sending a top-up: server event response on success, possibly null error code
 * otherwise.
 */
package com.cyvilio.native_tanktaler_android.core.events.listener

import com.cyvilio.native_tanktaler_android.core.model.event.EventServerResponse
import com.cyvilio.native_tanktaler_android.core.requests.ErrorCode

interface SendTopUpListener {
    fun onSent(eventServerResponse: EventServerResponse)
    fun onSendFailed(errorCode: ErrorCode?)
}
