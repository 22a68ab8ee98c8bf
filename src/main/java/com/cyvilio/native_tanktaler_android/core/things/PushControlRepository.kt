/*
 * Sends a push control request for a thing in a coroutine on the assigned scope, logs the outcome,
 * and reports it to an optional listener on the main thread.
 */
package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.Notifications
import com.cyvilio.native_tanktaler_android.core.model.thing.PushControlRequestBody
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PushControlRepository(val pushControlDataService: PushControlDataService) {

    /**
     * Must be set before sendPushControl; while it is null the call launches nothing and the
     * listener is never invoked.
     */
    @JvmField
    var scope: CoroutineScope? = null

    fun sendPushControl(thingId: String, body: PushControlRequestBody, listener: PushControlRequestListener?) {
        // The request runs on whatever dispatcher the scope uses; only the listener callbacks are
        // moved to the main thread.
        scope?.launch {
            when (val result = pushControlDataService.pushControl(thingId, body)) {
                is ApiResult.Success -> {
                    RydLog.logInfo("PushControlRepository", "New GPS alarm settings successfully sent")
                    withContext(Dispatchers.Main) {
                        // The listener receives the type parsed from the body's type string.
                        listener?.onSuccess(Notifications.PushControlType.parse(body.type))
                    }
                }
                is ApiResult.Error -> {
                    // Error results expose a status code and Failure results a throwable, but both
                    // reach the listener as a plain onError without details.
                    RydLog.logError("PushControlRepository", "Error while sending push control for type ${body.type}: ${result.statusCode}")
                    withContext(Dispatchers.Main) {
                        listener?.let {
                            Notifications.PushControlType.parse(body.type)
                            it.onError()
                        }
                    }
                }
                is ApiResult.Failure -> {
                    RydLog.logError("PushControlRepository", "Failed to send push control for type ${body.type}: ${result.throwable}")
                    withContext(Dispatchers.Main) {
                        listener?.let {
                            Notifications.PushControlType.parse(body.type)
                            it.onError()
                        }
                    }
                }
            }
        }
    }

}
