/*
 * EventRepository turns requests about trip and cost events into calls on eventDataService, run as
 * coroutines in the scope that scopeProvider supplies. It reports each outcome back through
 * listener callbacks on Dispatchers.Main. Image upload decodes and JPEG-encodes the file on the
 * calling thread before it launches the network call. The other class methods launch at once and
 * hand their arguments to helper functions. The two suspend extension functions run in the
 * caller's coroutine, map each ApiResult branch to one listener call, and throw when a success
 * carries null data.
 */
package com.cyvilio.native_tanktaler_android.core.events

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter
import com.cyvilio.native_tanktaler_android.core.events.listener.DeleteCostEventListener
import com.cyvilio.native_tanktaler_android.core.events.listener.DeleteEventListener
import com.cyvilio.native_tanktaler_android.core.events.listener.LoadEventsListener
import com.cyvilio.native_tanktaler_android.core.events.listener.SendTopUpListener
import com.cyvilio.native_tanktaler_android.core.model.event.RecurringEventModificationReach
import com.cyvilio.native_tanktaler_android.core.events.listener.SendTopUpReceiptListener
import com.cyvilio.native_tanktaler_android.core.events.picture_upload.DeleteTcoImageRequestListener
import com.cyvilio.native_tanktaler_android.core.events.picture_upload.SendTcoImageRequestListener
import com.cyvilio.native_tanktaler_android.core.model.event.SendTopUpEventParameters
import com.cyvilio.native_tanktaler_android.core.requests.ErrorCode
import com.cyvilio.native_tanktaler_android.feature.login_register.data.repository.ScopeProvider
import com.cyvilio.native_tanktaler_android.view.util.functions.ImageUtils
import com.cyvilio.ryd.utils.RydLog
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class EventRepository(
    val scopeProvider: ScopeProvider,
    val eventDataService: EventDataService

) {


    fun sendTcoImage(tripEventId: String, path: String, listener: SendTcoImageRequestListener?) {
        // Decoding and compression run synchronously on the caller's thread, before any coroutine
        // starts; a null bitmap leaves bytes null.
        val bitmap = ImageUtils.loadDownsampledBitmap(path)
        var bytes: ByteArray? = null
        if (bitmap != null) {
            try {
                bytes = ImageUtils.toJpegBytes(bitmap)
            } catch (e: Exception) {
                // Encoding errors are only logged, so bytes stays null and the method goes on to
                // the null check below.
                RydLog.logError(
                    this,
                    "Exception when getting tco image to byte[]: $e. Unexpected. INVESTIGATE!"
                )
            }

        }

        // If loading or encoding produced no bytes, no request is sent and neither listener
        // callback runs.
        if (bytes != null) {
            // The body spans the whole array from offset 0 to bytes.size; for example, a
            // 250,000-byte JPEG gives a 250,000-byte body.
            val requestBody = bytes.toRequestBody("image/*".toMediaType(), 0, bytes.size)
            scopeProvider.scope.launch {
                when (val result = eventDataService.uploadEventImage(tripEventId, requestBody)) {
                    is ApiResult.Success -> {
                        // A Success with null data is treated as impossible; the exception is
                        // thrown inside the launched coroutine, so the listener gets no callback.
                        val dto = result.data ?: throw
                        IllegalStateException(
                            "Unexpected null data in successful result of send TCO image"
                        )
                        // Only the callback moves to Main; the upload itself runs on the scope's
                        // own dispatcher.
                        withContext(Dispatchers.Main) {
                            sendTcoImageUploaded(listener, tripEventId, path, dto)
                        }
                    }
                    else -> {
                        // Any result other than Success, whether an error response or a failure,
                        // leads to sendTcoImageFailed with the original path.
                        withContext(Dispatchers.Main) {
                            sendTcoImageFailed(listener, tripEventId, path)
                        }
                    }
                }
            }
        }
    }

    fun deleteTcoImage(tripEventId: String, imageId: String?, listener: DeleteTcoImageRequestListener?){
        scopeProvider.scope.launch {
            // imageId may be null; it is passed unchanged to the service and to both listener
            // callbacks.
            when(eventDataService.deleteEventImage(tripEventId,imageId)){
                is ApiResult.Success -> {
                    withContext(Dispatchers.Main) {
                        listener?.onDeleted(tripEventId, imageId)
                    }
                }
                else -> {
                    withContext(Dispatchers.Main) {
                        listener?.onDeleteFailed(tripEventId, imageId)
                    }
                }
            }
        }
    }

    /**
     * Returns at once; the listener is driven from exportDataAsCSVInternal inside the launched
     * coroutine.
     */
    fun exportDataAsCSV(listener: ExportDataAsCSVRequestListener?) {
        scopeProvider.scope.launch {
            exportDataAsCSVInternal(listener)
        }
    }

    /**
     * filter, toDate, limit and accountId pass unchanged to loadEventsInternal in the repository
     * scope.
     */
    fun loadEvents(filter: EventFilter, toDate: Date?, limit: Int, accountId: String, listener: LoadEventsListener?) {
        scopeProvider.scope.launch {
            loadEventsInternal(filter, toDate, limit, accountId, listener)
        }
    }

    fun deleteCostEvent(eventId: String, reach: RecurringEventModificationReach, listener: DeleteCostEventListener?) {
        scopeProvider.scope.launch {
            // this@EventRepository is needed because a plain this inside launch refers to the
            // coroutine's CoroutineScope, not the repository.
            deleteCostEventCoroutine(this@EventRepository, eventId, reach, listener)
        }
    }

    fun deleteEvent(eventId: String, listener: DeleteEventListener?) {
        scopeProvider.scope.launch {
            deleteEventCoroutine(this@EventRepository, eventId, listener)
        }
    }
}

/**
 * Listener is called on [Dispatchers.Main] thread.
 * */
suspend fun EventRepository.sendTopUpEvent(
    parameters: SendTopUpEventParameters,
    listener: SendTopUpListener?,
) {
    // Unlike the class methods, this suspends in the caller's coroutine, and every handled
    // ApiResult branch ends in exactly one listener call.
    @Suppress("LoggingSimilarMessage")
    when (val result = eventDataService.sendTopUpEvent(parameters)) {
        is ApiResult.Success -> {
            val response = result.data
                ?: error("Unexpected null data for when sending topup event")
            withContext(Dispatchers.Main) {
                listener?.onSent(response)
            }
        }

        is ApiResult.Error -> {
            RydLog.log("EventRepository", "Unexpected error when sending topup event: ${result.statusCode}")
            // The error code goes through toInt and then ErrorCode.parse; a null at any step makes
            // errorCode null, so a missing error body gives onSendFailed(null).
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
                // A transport failure carries no server code, so the listener sees the same null
                // as for an Error with no code.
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
    // toMediaTypeOrNull returns null rather than throwing, and asRequestBody reads the file only
    // when the request is written.
    val type = "image/*".toMediaTypeOrNull()
    val requestBody = file.asRequestBody(type)
    @Suppress("LoggingSimilarMessage")
    when (val result = eventDataService.uploadFuelReceipt(eventId, requestBody)) {
        is ApiResult.Success -> {
            val response = result.data
                ?: error("Unexpected null data for when sending topup receipt")
            withContext(Dispatchers.Main) {
                // Only the url field of the response is forwarded, together with the eventId that
                // was passed in.
                listener?.onReceiptSent(eventId, response.url)
            }
        }

        is ApiResult.Error -> {
            RydLog.log("EventRepository", "Unexpected error when sending topup receipt: ${result.statusCode}")
            // Error and Failure both end in onReceiptFailed with no argument, so a listener cannot
            // tell them apart.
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
