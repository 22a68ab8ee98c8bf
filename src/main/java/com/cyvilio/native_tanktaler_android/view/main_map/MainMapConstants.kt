/*
 * Holds one fixed LatLng, exposed to Java as a static field.
 */
package com.cyvilio.native_tanktaler_android.view.main_map

import com.mapbox.mapboxsdk.geometry.LatLng

internal object MainMapConstants {

    @JvmField
    val GERMANY_CENTER = LatLng(51.1758058, 10.3442561)
}
