/*
 * Holds mutable tow and trip alarm states plus a trip time window in hours, all null until
 * assigned.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.model

class GpsAlarmThingStatus {

    enum class GpsAlarmState {
        not_setup,
        active,
        active_timed,
        inactive_timed,
        disabled,
        not_available;

        /**
         * Example: active_timed and inactive_timed both count as enabled, while not_setup,
         * disabled and not_available do not.
         */
        fun isEnabled(): Boolean {
            return when (this) {
                active, active_timed, inactive_timed -> true
                else -> false
            }
        }
    }

    var towAlarmState: GpsAlarmState? = null
    var tripAlarmState: GpsAlarmState? = null
    var tripAlarmFromHours: Long? = null
    var tripAlarmToHours: Long? = null

    /**
     * Looks only at the trip alarm; it returns false for a null trip state, whatever the tow state
     * is.
     */
    fun wasNeverSetup(): Boolean {
        return tripAlarmState == GpsAlarmState.not_setup
    }
}
