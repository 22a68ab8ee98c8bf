/*
 * Reports an event image deletion; the image id may be null.
 */
package com.cyvilio.native_tanktaler_android.core.events.picture_upload

interface DeleteTcoImageRequestListener {
    fun onDeleted(eventId: String, imageId: String?)
    fun onDeleteFailed(eventId: String, imageId: String?)
}
