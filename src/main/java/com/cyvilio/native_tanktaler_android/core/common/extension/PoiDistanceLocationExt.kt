/*
 * Converts a POI distance location into a Maps LatLng using its latitude and longitude.
 */
package com.cyvilio.native_tanktaler_android.core.common.extension

import com.google.android.gms.maps.model.LatLng
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDistanceLocation

fun PoiDistanceLocation.toLatLng() = LatLng(latitude, longitude)
