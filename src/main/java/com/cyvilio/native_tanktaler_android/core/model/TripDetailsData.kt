/*
 * Holds one trip detail entry read from JSON by Gson. Every field is stored as a private nullable
 * value and exposed through a getter that substitutes a fallback when the field is absent. The end
 * time is derived from the start timestamp plus the duration in seconds. Coordinates are read by
 * position from the location list.
 */
package com.cyvilio.native_tanktaler_android.core.model

import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.concurrent.TimeUnit

data class TripDetailsData(

    @SerializedName("type")
    private val _type: TripDetailsDataType?,

    @SerializedName("durationS")
    private val _durationS: Float?,

    @SerializedName("distanceM")
    private val _distanceM: Double?,

    @SerializedName("averageSpeedKMH")
    private val _averageSpeedKMH: Long?,

    @SerializedName("timestamp")
    private val _timestamp: Date?,

    val location: List<Double>?,

    @SerializedName("reason")
    private val _reason: TripDetailsEventReason?,

    @SerializedName("startingSpeedKmH")
    private val _startingSpeedKmH: Long?,

    @SerializedName("maxAccelerationG")
    private val _maxAccelerationG: Double?

) {

    val type: TripDetailsDataType get() = _type ?: TripDetailsDataType.UNKNOWN // FIXME: Better handling of UNKNOWN values?

    val durationS: Float get() = _durationS ?: 0F

    val distanceM: Double get() = _distanceM ?: 0.toDouble()

    val averageSpeedKMH: Long get() = _averageSpeedKMH ?: 0L

    /**
     * A missing timestamp falls back to the epoch, which matches the 0 returned by
     * startTimeStampMs.
     */
    val startDate: Date get() = _timestamp ?: DATE_ZERO

    val startTimeStampMs: Long get() = _timestamp?.time ?: 0L

    /**
     * For example, a 90.5 s duration adds 90500 ms. With no timestamp the start is 0, so the end
     * equals the duration alone.
     */
    val endTimeStampMs: Long get() = startTimeStampMs + (durationS * SECOND_IN_MILLIS_FLOAT).toLong()
    val endDate: Date get() = Date(endTimeStampMs)

    // location is stored as [longitude, latitude]
    val longitude: Double get() = location?.getOrNull(0) ?: 0.0
    /**
     * getOrNull keeps a null or short list from throwing, and either coordinate then falls back to
     * 0.0.
     */
    val latitude: Double get() = location?.getOrNull(1) ?: 0.0

    val reason: TripDetailsEventReason get() = _reason ?: TripDetailsEventReason.UNKNOWN // FIXME: Better handling of UNKNOWN values?

    /**
     * The fallback is -1 rather than 0, so a missing value stays distinct from a start at 0 km/h.
     */
    val startingSpeedKmH: Long get() = _startingSpeedKmH ?: -1L

    val maxAccelerationG: Double get() = _maxAccelerationG ?: 0.0

    companion object {

        /**
         * This is 1000 ms as a Float, so durationS multiplies it directly.
         */
        private val SECOND_IN_MILLIS_FLOAT = TimeUnit.SECONDS.toMillis(1L).toFloat()

        private val DATE_ZERO = Date(0L)

    }

}
