package com.cyvilio.native_tanktaler_android.core.events

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.events.listener.SendTopUpListener
import com.cyvilio.native_tanktaler_android.core.events.listener.SendTopUpReceiptListener
import com.cyvilio.native_tanktaler_android.core.model.event.SendTopUpEventParameters
import com.cyvilio.native_tanktaler_android.core.requests.ErrorCode
import com.cyvilio.ryd.utils.RydLog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Listener is called on [Dispatchers.Main] thread.
 * */
suspend fun EventRepository.sendTopUpEvent(
    parameters: SendTopUpEventParameters,
    listener: SendTopUpListener?,
) {
    @Suppress("LoggingSimilarMessage")
    when (val result = eventDataService.sendTopUpEvent(parameters)) {
        is ApiResult.Success -> {
            // A successful response without data throws IllegalStateException, so the listener is
            // never called and the exception reaches the calling coroutine.
            val response = result.data
                ?: error("Unexpected null data for when sending topup event")
            // Callbacks switch to the main thread so the listener can update UI directly.
            withContext(Dispatchers.Main) {
                listener?.onSent(response)
            }
        }

        is ApiResult.Error -> {
            RydLog.log("EventRepository", "Unexpected error when sending topup event: ${result.statusCode}")
            // The code is null when the error body or its code is absent, so the listener must
            // accept a null code.
            val errorCode = result.error?.errorCode
                ?.toInt()
                ?.let { ErrorCode.parse(it) }
            withContext(Dispatchers.Main) {
                listener?.onSendFailed(errorCode)
            }
        }

        is ApiResult.Failure -> {
            RydLog.log("EventRepository", "Unable to send topup event : ${result.throwable}")
            withContext(Dispatchers.Main) {
                // Transport failures have no server code, so they report null, the same as an
                // error without a code.
                listener?.onSendFailed(null)
            }
        }
    }
}

/**
 * Listener is called on [Dispatchers.Main] thread.
 * */
suspend fun EventRepository.sendTopUpReceipt(
    file: File,
    eventId: String,
    listener: SendTopUpReceiptListener?,
) {
    val type = "image/*".toMediaTypeOrNull()
    // OkHttp reads the file only when the request is written, so it must still exist until the
    // upload finishes.
    val requestBody = file.asRequestBody(type)
    @Suppress("LoggingSimilarMessage")
    when (val result = eventDataService.uploadFuelReceipt(eventId, requestBody)) {
        is ApiResult.Success -> {
            val response = result.data
                ?: error("Unexpected null data for when sending topup receipt")
            withContext(Dispatchers.Main) {
                listener?.onReceiptSent(eventId, response.url)
            }
        }

        is ApiResult.Error -> {
            RydLog.log("EventRepository", "Unexpected error when sending topup receipt: ${result.statusCode}")
            withContext(Dispatchers.Main) {
                listener?.onReceiptFailed()
            }
        }

        is ApiResult.Failure -> {
            RydLog.log("EventRepository", "Unable to send topup receipt : ${result.throwable}")
            withContext(Dispatchers.Main) {
                listener?.onReceiptFailed()
            }
        }
    }
}
