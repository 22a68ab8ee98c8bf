/*
 * Passes a finished picture upload on to the listener, cast to PictureUploadControl, together with
 * the event id, the picture URL and the returned image data.
 */
package com.cyvilio.native_tanktaler_android.core.events

import com.cyvilio.native_tanktaler_android.core.events.picture_upload.PictureUploadControl
import com.cyvilio.native_tanktaler_android.core.events.picture_upload.SendTcoImageRequestListener
import com.cyvilio.native_tanktaler_android.core.model.event.EventImageDto

internal suspend fun sendTcoImageUploaded(
        sendTcoImageRequestListener: SendTcoImageRequestListener?,
        eventId: String,
        newPictureUrl: String,
        dto: EventImageDto
) {
    // A null listener skips the hand-off silently. A non-null listener of another type throws.
    if (sendTcoImageRequestListener != null) {
        (sendTcoImageRequestListener as PictureUploadControl).onImageSent(eventId, newPictureUrl, dto)
    }
}
