/*
 * Two-valued state telling whether the device location is available or not.
 */
package com.cyvilio.native_tanktaler_android.feature.map.data.model

sealed class DeviceLocationAvailabilityState {
    data object Available: DeviceLocationAvailabilityState()
    data object NotAvailable: DeviceLocationAvailabilityState()
}
