/*
 * Holds the device location, either not available or as latitude and longitude coordinates.
 */
package com.cyvilio.native_tanktaler_android.feature.map.data.model

sealed class DeviceLocationState {
    data object NotAvailable : DeviceLocationState()
    data class Available(val lat: Double, val lon: Double) : DeviceLocationState()
}
