/*
 * Asks the event data service for a data dump and reports the outcome to the optional listener on
 * the main dispatcher.
 */
package com.cyvilio.native_tanktaler_android.core.events

import com.cyvilio.common.api.models.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EventRepository.exportDataAsCSVInternal(listener: ExportDataAsCSVRequestListener?) {
    return when (eventDataService.requestDataDump()) {
        is ApiResult.Success -> {
            withContext(Dispatchers.Main) {
                listener?.onExportSucceeded()
            }
        }
        else -> {
            // Every non-success result, whether error or failure, is reported as failed.
            withContext(Dispatchers.Main) {
                listener?.onExportFailed()
            }
        }
    }
}
