/*
 * States of the park-now screen, from feature unavailable through the area search to starting a
 * session.
 */
package com.cyvilio.native_tanktaler_android.core.easypark

import com.cyvilio.native_tanktaler_android.core.model.easypark.EasyParkAvailableArea

sealed class EasyParkNowUIState {
    object NotAvailable : EasyParkNowUIState()
    /**
     * The URL-carrying states keep the feature's parking-zone search page so the screen can still
     * link to it when no area is shown.
     */
    data class LoadingParkingAreas(val parkingAreaSearchUrl: String) : EasyParkNowUIState()
    data class ErrorLoadingParkingAreas(val parkingAreaSearchUrl: String) : EasyParkNowUIState()
    data class NoParkingAreas(val parkingAreaSearchUrl: String) : EasyParkNowUIState()
    /**
     * autoStopActive is nullable; only true makes startParkingSession send the PATCH instead of
     * opening EasyPark directly.
     */
    data class ParkingArea(
        val area: EasyParkAvailableArea,
        val autoStopActive: Boolean?,
    ) : EasyParkNowUIState()

    object StartingParkingSession : EasyParkNowUIState()
    object OpenEasyPark : EasyParkNowUIState()
}
