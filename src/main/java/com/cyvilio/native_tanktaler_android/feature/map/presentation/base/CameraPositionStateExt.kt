/*
 * Estimates, in meters, the radius of the circle that encloses the map's visible region, working
 * from the four corners of a region that may be null.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.base

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.VisibleRegion
import kotlin.math.pow
import kotlin.math.sqrt

fun VisibleRegion?.visibleRadius(): Double {
    this?.run {
        // Location.distanceBetween writes its result into index 0 of these one-element arrays.
        val distanceVertical = floatArrayOf(0.0f)
        val distanceHorizontal = floatArrayOf(0.0f)
        val farRight: LatLng = this.farRight // top-right corner
        val farLeft: LatLng = this.farLeft // top-left corner
        val nearRight: LatLng = this.nearRight // bottom-right corner
        val nearLeft: LatLng = this.nearLeft // bottom-left corner

        // Measures the region's width, from the midpoint of the left edge to the midpoint of the
        // right edge.
        Location.distanceBetween(
            (farLeft.latitude + nearLeft.latitude) / 2f, // center left
            farLeft.longitude,
            (farRight.latitude + nearRight.latitude) / 2f, // center right
            farRight.longitude,
            distanceVertical,
        )
        // Measures the region's height, from the top-edge midpoint to the bottom-edge midpoint.
        Location.distanceBetween(
            farRight.latitude, // top center
            (farRight.longitude + farLeft.longitude) / 2f,
            nearRight.latitude, // bottom center
            (nearRight.longitude + nearLeft.longitude) / 2f,
            distanceHorizontal,
        )

        // Half the diagonal, so a 3000 m by 4000 m region gives 5000 / 2 = 2500 m.
        return sqrt(distanceVertical[0].toDouble().pow(2) + distanceHorizontal[0].toDouble().pow(2)) / 2f
    }
    // A null region yields -1.0 instead of a distance.
    return -1.0
}
