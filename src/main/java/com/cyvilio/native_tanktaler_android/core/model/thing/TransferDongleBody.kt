/*
 * Wraps a single source thing id in one immutable value.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

data class TransferDongleBody(
    val sourceThingId: String
)
