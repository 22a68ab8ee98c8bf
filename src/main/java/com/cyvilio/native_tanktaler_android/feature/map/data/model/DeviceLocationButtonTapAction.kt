/*
 * Lists each outcome a tap on the device location button can lead to: a dialog to show, or
 * centering the map.
 */
package com.cyvilio.native_tanktaler_android.feature.map.data.model

import android.app.PendingIntent

sealed class DeviceLocationButtonTapAction {
    data object ShowFetchingLocationDialog : DeviceLocationButtonTapAction()
    data object ShowUnknownLocationErrorDialog : DeviceLocationButtonTapAction()
    data object ShowMissingLocationPermissionDialog : DeviceLocationButtonTapAction()
    /**
     * Carries the PendingIntent resolution for this case.
     */
    data class ShowLocationServicesOffDialog(val resolution: PendingIntent) : DeviceLocationButtonTapAction()
    data class CenterMapOnLocation(val lat: Double, val lon: Double) : DeviceLocationButtonTapAction()
}
