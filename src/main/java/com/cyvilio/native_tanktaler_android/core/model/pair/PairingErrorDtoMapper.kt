/*
 * Maps a pairing error response to a PairingError with a resolved type and an optional email taken
 * from the extra block.
 */
package com.cyvilio.native_tanktaler_android.core.model.pair

import com.cyvilio.native_tanktaler_android.core.pair.PairingError
import com.cyvilio.native_tanktaler_android.core.pair.PairingErrorType

object PairingErrorDtoMapper {
    fun transform(errorDto: PairingErrorDto): PairingError {
        // The first entry whose code matches is used; a null or unmatched code gives UNKNOWN.
        val type = errorDto.errorCode?.let { errorCode -> PairingErrorType.values().find { it.code == errorCode } }
                ?: PairingErrorType.UNKNOWN
        return PairingError(type, errorDto.extra?.email)
    }
}
