/*
 * Holds a single non-null url string and no other fields.
 */
package com.cyvilio.native_tanktaler_android.core.model.event

data class SendReceiptResponse(
    val url: String
)
