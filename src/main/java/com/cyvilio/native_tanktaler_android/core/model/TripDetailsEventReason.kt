package com.cyvilio.native_tanktaler_android.core.model

/**
 * Gson reads an unmatched name as null, which TripDetailsData.reason turns into UNKNOWN.
 */
enum class TripDetailsEventReason {

    HARD_BRAKING,
    HARD_ACCELERATION,

    /*
        Fallback returned by TripDetailsData.reason when no reason is set.
     */
    UNKNOWN

}
