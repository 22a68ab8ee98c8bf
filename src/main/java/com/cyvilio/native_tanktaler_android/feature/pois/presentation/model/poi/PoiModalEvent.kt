/*
 * Defines the events a POI modal can emit; being sealed, a when over them can be exhaustive.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

import com.cyvilio.rydpaysdk.sdk.models.TopUpType

sealed class PoiModalEvent {
    /**
     * Groups the car, POI, partner and top-up type; productId is null unless given.
     */
    data class TorriLorPaymentEvent(
        val carId: String,
        val brand: String,
        val poiId: String,
        val isWithoutDisplay: Boolean,
        val partnerName: String,
        val topUpType: TopUpType,
        val productId: String? = null
    ) : PoiModalEvent()
}
