/*
 * Holds one nearby station as the pay-now screen shows it, and derives from which offerings are
 * present whether a top-up is for wash or fuel.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.domain.models

import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDistanceLocation
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiProductOffering
import com.cyvilio.rydpaysdk.sdk.models.TopUpType

data class NearbyPoiItem(
    val id: String,
    val washOffering: PoiProductOffering?,
    val fuelPoiProductOffering: PoiProductOffering?,
    val isTorriLor: Boolean,
    val isOffline: Boolean,
    val brand: String,
    val distance: Double?,
    val location: PoiDistanceLocation,
    val partnerName: String?,
    val isWithoutDisplay: Boolean,
) {
    val hasWash = washOffering != null
    val hasFuel = fuelPoiProductOffering != null
    /**
     * WASH is chosen only for a wash offering without a fuel one; both, fuel only or neither all
     * give FUEL.
     */
    val topUpType = if (hasWash && !hasFuel) TopUpType.WASH else TopUpType.FUEL
}
