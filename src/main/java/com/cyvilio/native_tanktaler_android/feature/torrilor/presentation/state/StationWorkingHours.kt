package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state

import java.time.LocalTime

/**
 * A model/state that maps station's working hours ,
 * To a range of LocalTimes (Start and end times), or whether a station/pump is open all the time (Full Day)
 *
 */
sealed class StationWorkingHours {
    /**
     * The two times are not checked against each other; FullDay stands for always open.
     */
    data class Range(val startTime: LocalTime, val endTime: LocalTime) :
        StationWorkingHours()

    data object FullDay : StationWorkingHours()
}
