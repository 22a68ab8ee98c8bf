package com.cyvilio.native_tanktaler_android.core.model

/**
 * Gson reads an unmatched name as null, which TripDetailsData.type turns into UNKNOWN.
 */
enum class TripDetailsDataType {

    SEGMENT_EVENT,
    TRIP_EVENT,
    DRIVER_EVENT,

    /*
        Fallback returned by TripDetailsData.type when no type is set.
     */
    UNKNOWN;

}
