/*
 * Reports whether a POI entity lists the fast-lane feature; a null feature collection counts as
 * false.
 */
package com.cyvilio.native_tanktaler_android.core.common.extension

import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiFeature
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiEntity

fun PoiEntity.hasFastLane(): Boolean {
    return features?.contains(PoiFeature.FAST_LANE) == true
}
