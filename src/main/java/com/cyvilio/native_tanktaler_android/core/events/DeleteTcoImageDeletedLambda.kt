/*
 * Returns a suspend block that, when run in a coroutine scope, tells the listener the image was
 * deleted; a null listener does nothing.
 */
package com.cyvilio.native_tanktaler_android.core.events

import com.cyvilio.native_tanktaler_android.core.events.picture_upload.DeleteTcoImageRequestListener
import kotlinx.coroutines.CoroutineScope

internal fun DeleteTcoImageDeletedLambda(
        listener: DeleteTcoImageRequestListener?,
        eventId: String,
        imageId: String): suspend CoroutineScope.() -> Unit? = {
    listener?.onDeleted(eventId, imageId)
}
