/*
 * Callback for sending a top-up receipt; failure carries no details.
 */
package com.cyvilio.native_tanktaler_android.core.events.listener

interface SendTopUpReceiptListener {
    fun onReceiptSent(eventId: String, supplierId: String)
    fun onReceiptFailed()
}
