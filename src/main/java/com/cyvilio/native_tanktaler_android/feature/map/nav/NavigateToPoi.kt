/*
 * Navigation argument that carries a Mapbox Point for a POI.
 */
package com.cyvilio.native_tanktaler_android.feature.map.nav

import com.mapbox.geojson.Point

data class NavigateToPoi(val point: Point) : MapAndroidNavigatorArgs()
