/*
 * Lists the pairing failure kinds, each with an integer code.
 */
package com.cyvilio.native_tanktaler_android.core.pair

enum class PairingErrorType(val code: Int) {
    /**
     * Uses -1, which none of the other codes uses.
     */
    UNKNOWN(-1),
    DONGLE_ALREADY_PAIRED(108),
    NO_SUCH_DONGLE(109),
    MISSING_THING_ID(111),
    PAIRED_TO_DIFFERENT_ACCOUNT(196),
}
