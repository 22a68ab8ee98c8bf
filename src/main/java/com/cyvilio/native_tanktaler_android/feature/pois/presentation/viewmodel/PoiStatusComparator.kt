/*
 * Orders POI entities by status via compareValues, which places a null status before any non-null
 * one.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiEntity

class PoiStatusComparator : Comparator<PoiEntity> {
    override fun compare(first: PoiEntity, second: PoiEntity): Int {
        return compareValues(first.status, second.status)
    }
}
