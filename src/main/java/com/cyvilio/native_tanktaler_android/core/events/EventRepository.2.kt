package com.cyvilio.native_tanktaler_android.core.events

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.events.picture_upload.DeleteTcoImageRequestListener
import com.cyvilio.native_tanktaler_android.core.events.picture_upload.SendTcoImageRequestListener
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUserExportData
import com.cyvilio.native_tanktaler_android.feature.login_register.data.repository.ScopeProvider
import com.cyvilio.native_tanktaler_android.view.util.functions.ImageUtils
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class EventRepository(
    private val scopeProvider: ScopeProvider,
    val eventDataService: EventDataService

) {


    /**
     * Loads a downsampled bitmap and uploads it as JPEG. If no bitmap can be loaded or encoding
     * throws, nothing is uploaded and the listener is never called.
     */
    fun sendTcoImage(tripEventId: String, path: String, listener: SendTcoImageRequestListener?) {
        val bitmap = ImageUtils.loadDownsampledBitmap(path)
        var bytes: ByteArray? = null
        if (bitmap != null) {
            try {
                bytes = ImageUtils.toJpegBytes(bitmap)
            } catch (e: Exception) {
                RydLog.logError(
                    this,
                    "Exception when getting tco image to byte[]: $e. Unexpected. INVESTIGATE!"
                )
            }

        }

        if (bytes != null) {
            val requestBody = bytes.toRequestBody("image/*".toMediaType(), 0, bytes.size)
            scopeProvider.getScope().launch {
                when (val result = eventDataService.uploadEventImage(tripEventId, requestBody)) {
                    is ApiResult.Success -> {
                        // A success with null data throws inside the coroutine, so neither
                        // callback runs.
                        val dto = result.data ?: throw
                        IllegalStateException(
                            "Unexpected null data in successful result of send TCO image"
                        )
                        // Callbacks always run on the main thread, whatever dispatcher the upload
                        // used.
                        withContext(Dispatchers.Main) {
                            listener?.onSendTcoImageSucceeded(tripEventId, path, dto)
                        }
                    }
                    else -> {
                        withContext(Dispatchers.Main) {
                            listener?.onSendTcoImageFailed(tripEventId, path)
                        }
                    }
                }
            }
        }
    }

    /**
     * A null imageId is passed to the service and back to both callbacks unchanged.
     */
    fun deleteTcoImage(tripEventId: String, imageId: String?, listener: DeleteTcoImageRequestListener?){
        scopeProvider.getScope().launch {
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
     * Launches the export in the provider's scope so callers need not suspend.
     */
    fun exportDataAsCSV(listener: CoreModuleUserExportData?) {
        scopeProvider.getScope().launch {
            exportDataAsCsv(listener)
        }
    }
}
