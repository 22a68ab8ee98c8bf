/*
 * Callbacks for PushControlRepository.sendPushControl, always invoked on the main thread.
 */
package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.native_tanktaler_android.core.model.Notifications

interface PushControlRequestListener {

    fun onSuccess(type: Notifications.PushControlType)
    fun onError()
}
