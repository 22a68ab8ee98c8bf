/*
 * Handles a failed event picture upload. It logs a warning and, after two seconds, asks
 * PictureUploadControl to reset the upload job for that picture so it is marked local again.
 */
package com.cyvilio.native_tanktaler_android.core.events

import com.cyvilio.native_tanktaler_android.core.events.picture_upload.PictureUploadControl
import com.cyvilio.native_tanktaler_android.core.events.picture_upload.SendTcoImageRequestListener
import com.cyvilio.native_tanktaler_android.util.TTHandler
import com.cyvilio.ryd.utils.RydLog

internal suspend fun sendTcoImageFailed(
        sendTcoImageRequestListener: SendTcoImageRequestListener?,
        eventId: String,
        newPictureUrl: String
) {
    if (sendTcoImageRequestListener != null) {
        // The listener must also be a PictureUploadControl. Any other implementation throws
        // ClassCastException here.
        val pictureUploadControl: PictureUploadControl = sendTcoImageRequestListener as PictureUploadControl
        RydLog.logWarning("Could not upload picture file for event $eventId, file: $newPictureUrl. Marking as 'local' again.")
        TTHandler().postDelayed({ PictureUploadControl.resetUploadJob(pictureUploadControl, newPictureUrl) }, 2000L)
    }
}
