/*
 * Holds a pairing error response, with every field nullable.
 */
package com.cyvilio.native_tanktaler_android.core.model.pair

data class PairingErrorDto(
        val message: String?,
        val errorCode: Int?,
        val extra: PairingErrorExtraDto?)
