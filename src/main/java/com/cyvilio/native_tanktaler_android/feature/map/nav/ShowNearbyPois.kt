/*
 * Data-free navigation argument, a singleton subtype of MapAndroidNavigatorArgs.
 */
package com.cyvilio.native_tanktaler_android.feature.map.nav

object ShowNearbyPois : MapAndroidNavigatorArgs()
