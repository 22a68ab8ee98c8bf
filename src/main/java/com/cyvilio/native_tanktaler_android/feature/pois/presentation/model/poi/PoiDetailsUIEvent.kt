/*
 * Models the one-off events the POI details screen can emit as a sealed set, so a `when` over them
 * can be exhaustive. The variants cover starting a payment with car, station and partner flags, a
 * missing station location, a navigation request, and opening a URL.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

sealed class PoiDetailsUIEvent {

    data class TorriLorPaymentEvent(
        val shouldStartPSPSetup: Boolean,
        val carId: String,
        val poiAddress: String,
        val brand: String,
        val useLegacyTorriLor: Boolean,
        val poiId: String,
        val isWithoutDisplay: Boolean,
        val partnerName: String,
        val isWash: Boolean,
        val isEv: Boolean,
        val isRedirect: Boolean
    ) : PoiDetailsUIEvent()

    data object WTFNoPoiLocationEvent : PoiDetailsUIEvent() {
        override fun toString(): String {
            return "WTFNoPoiLocationEvent"
        }
    }

    data class OnNavigationEvent(
        val latitude : Double,
        val longitude: Double,
        val address: String?,
        val brand : String
    ) : PoiDetailsUIEvent()

    data class OnOrderinoEvent(
        val url : String
    ) : PoiDetailsUIEvent()
}
