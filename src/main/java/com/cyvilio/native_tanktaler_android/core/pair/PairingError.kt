/*
 * Holds the kind of pairing failure and an optional user name for the other account.
 */
package com.cyvilio.native_tanktaler_android.core.pair

data class PairingError(val errorType: PairingErrorType, val otherAccountUserName: String?) {
    companion object {
        /**
         * Exposes the constant as a static field for Java callers.
         */
        @JvmField
        val unknownError = PairingError(PairingErrorType.UNKNOWN, null)
    }
}
