/*
 * Fetches a thing's open DTCs, unwraps them from their GenericDataWrapper and converts them to Dtc
 * objects. On the main dispatcher, every outcome decrements the control's loadCount. Listeners are
 * visited after an error or a failure, but after a success only when the new DTCs are up to date.
 */
package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.dtcs.DtcsControl
import com.cyvilio.native_tanktaler_android.core.model.Dtc
import com.cyvilio.native_tanktaler_android.core.model.GenericDataWrapper
import com.cyvilio.native_tanktaler_android.core.model.thing.DtcDto
import com.cyvilio.native_tanktaler_android.core.things.base.LoadDtcsListener
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the DTCs of the thing.
 *
 * @param[thingId]
 * The id of the thing.
 * @param[listener]
 * The listener to be notified when the DTCs are loaded.
 */
internal suspend fun ThingsRepository.loadDtcs(thingId: String, listener: LoadDtcsListener) {

    //
    // Execute the query and handle the result
    //

    when (val loadDtcsResponse: ApiResult<GenericDataWrapper<List<DtcDto>>, Void> = thingsDataService.getOpenDtcs(thingId)) {

        is ApiResult.Success -> {
            // Both the wrapper and its inner list must be non-null. If either is null, an
            // IllegalStateException is thrown and none of the main-thread steps run, including the
            // loadCount decrement.
            val loadDtcsResponseData: List<DtcDto> = loadDtcsResponse.data?.data
                ?: throw java.lang.IllegalStateException("Unexpected null data for successful load thing dtcs response")

            RydLog.logInfo("ThingsRepository", "Success load dtcs ($thingId)")
            val dtcs: Array<Dtc> = loadDtcsResponseData
                .map { Dtc(it) }
                .toTypedArray()

            // The control's state changes and the listener visits all happen on Dispatchers.Main.
            withContext(Dispatchers.Main) {
                val control = listener as DtcsControl
                control.loadCount--
                control.dtcs = dtcs
                // The new DTCs stay stored even when they are already stale. Only the visit is
                // skipped, because, as the log says, it could set off another request.
                if (!control.isUpToDate()) {
                    RydLog.logWarning(control, "Freshly loaded dtcs are already invalid. Suppressing notification to avoid request loops.")
                } else {
                    val coreRegistry = control.registry
                    coreRegistry.dtcsListeners.visitAll(coreRegistry.dtcsVisitor)
                }
            }
        }

        is ApiResult.Error -> {
            RydLog.logError("ThingsRepository", "Error load dtcs ($thingId)\nStatusCode: ${loadDtcsResponse.statusCode}")

            withContext(Dispatchers.Main) {
                val control = listener as DtcsControl
                // The previously stored DTCs are kept. Listeners are still visited, with no
                // up-to-date check.
                control.loadCount--
                val coreRegistry = control.registry
                coreRegistry.dtcsListeners.visitAll(coreRegistry.dtcsVisitor)
            }
        }

        is ApiResult.Failure -> {
            RydLog.logError("ThingsRepository", "Failure load dtcs ($thingId)\nThrowable: ${loadDtcsResponse.throwable}")

            withContext(Dispatchers.Main) {
                val control = listener as DtcsControl
                // Handled the same way as an Error; only the log line differs.
                control.loadCount--
                val coreRegistry = control.registry
                coreRegistry.dtcsListeners.visitAll(coreRegistry.dtcsVisitor)
            }
        }
    }
}
