/*
 * Wraps an Android Geocoder built from the given context as a property.
 */
package com.cyvilio.native_tanktaler_android.core.common.util

import android.content.Context
import android.location.Geocoder

class RydGeocoder(context: Context) {
    val geocoder = Geocoder(context)
}
