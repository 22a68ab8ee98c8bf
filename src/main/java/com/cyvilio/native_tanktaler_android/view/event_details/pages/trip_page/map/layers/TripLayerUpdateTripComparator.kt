/*
 * Orders trip data entries by start timestamp, earliest first; entries with equal timestamps
 * compare as 0.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.layers

import com.cyvilio.native_tanktaler_android.core.model.TripDetailsData

internal class TripLayerUpdateTripComparator : Comparator<TripDetailsData> {
    override fun compare(o1: TripDetailsData, o2: TripDetailsData): Int =
        compareValues(o1.startTimeStampMs, o2.startTimeStampMs)
}
