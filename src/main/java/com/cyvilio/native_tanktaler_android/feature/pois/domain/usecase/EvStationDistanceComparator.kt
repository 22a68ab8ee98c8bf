/*
 * Sorts EV stations by their location distance in ascending order, so the nearest station comes
 * first.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.Poi
import kotlin.comparisons.compareValues

class EvStationDistanceComparator : Comparator<Poi.EvStation> {
    override fun compare(a: Poi.EvStation, b: Poi.EvStation): Int = compareValues(a.location.distance, b.location.distance)
}
