/*
 * Callback for a top-up change; failure adds a possibly null error code.
 */
package com.cyvilio.native_tanktaler_android.core.events.listener

import com.cyvilio.native_tanktaler_android.core.requests.ErrorCode

interface ModifyTopUpListener {
    fun onModified(eventId: String)
    fun onModifyFailed(eventId: String, erroCode: ErrorCode?)
}
