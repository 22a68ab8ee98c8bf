/*
 * Rule that tells whether a gas station offers a fast lane by looking for PoiFeature.FAST_LANE in
 * its features.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.core.rule

import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.Poi
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiFeature

fun hasFastLane(gasStation: Poi.GasStation): Boolean {
    val fastLaneFeature = PoiFeature.FAST_LANE

    // A null features list gives null, and null == true is false, so such stations count as having
    // no fast lane.
    return gasStation.features?.contains(fastLaneFeature) == true
}
