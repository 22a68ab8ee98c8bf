package com.cyvilio.native_tanktaler_android.core.gps_alarm;

/**
 * Snapshot built by getThingStatus. state covers the trip start alarm, towState the tow alert.
 * Hours are set only when a trip control was found.
 */
public class GpsAlarmThingStatus {

    public enum GpsAlarmState {
        /// This value is initially set. It stays when no trip alarm push control was found.
        not_setup,

        /// Notify trip start is active without a time window.
        active,

        /// Notify trip start is active and the current hour lies inside its time window.
        active_timed,

        /// Notify trip start is active but the current hour lies outside its time window.
        inactive_timed,

        /// Is not currently active and should display as "off". Startime and endTime can be
        /// non-null or null.
        disabled,

        /// No valid data. may be a thing without device or device is offline. startTime and
        /// endTime are null.
        not_available
    }

    public GpsAlarmState state;
    public Long startTime;
    /* Start hour of the day (0 - 23) of the timed alarm. */
    public Long endTime;
    /* End hour of the day (0 - 23) of the timed alarm. */
    public GpsAlarmState towState;
}
