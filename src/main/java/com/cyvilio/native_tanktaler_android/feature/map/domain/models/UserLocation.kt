/*
 * Holds one latitude and longitude pair as doubles, with value equality.
 */
package com.cyvilio.native_tanktaler_android.feature.map.domain.models

data class UserLocation(val lat: Double, val lon: Double)
