/*
 * Sorts gas stations by their location distance in ascending order, so the nearest station comes
 * first.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.Poi
import kotlin.comparisons.compareValues

class GasStationDistanceComparator : Comparator<Poi.GasStation> {
    override fun compare(a: Poi.GasStation, b: Poi.GasStation): Int = compareValues(a.location.distance, b.location.distance)
}
