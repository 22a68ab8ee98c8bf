/*
 * Adds the straight-line distance in meters between two POIs, using the platform Location helper.
 */
@file:JvmName("PoiEntityKt")

package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

import android.location.Location

fun PoiEntity.distanceTo(anotherPoi: PoiEntity): Float {
    // distanceBetween writes its result into this array, and index 0 holds the distance.
    val results = FloatArray(1)
    Location.distanceBetween(
        this.location.latitude,
        this.location.longitude,
        anotherPoi.location.latitude,
        anotherPoi.location.longitude,
        results
    )
    return results[0]
}
