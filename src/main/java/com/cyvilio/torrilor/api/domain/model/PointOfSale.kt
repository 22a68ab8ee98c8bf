/*
 * Holds one point of sale as read-only values: its pumps, EV chargers and wash packages, along
 * with loyalty, country, opening-hour, hint-screen and feedback data. It also offers one check for
 * whether anything can be sold there.
 */
package com.cyvilio.torrilor.api.domain.model

import com.cyvilio.torrilor.api.domain.model.product.CarWashPackage
import com.cyvilio.torrilor.api.domain.model.product.EvCharger
import com.cyvilio.torrilor.api.domain.model.product.Pump
import com.cyvilio.torrilor.api.presentation.model.TorriLorActivePoiDetails

data class PointOfSale(
    val id: String,
    val isOnline: Boolean,
    val pumps: List<Pump>,
    val supportedLoyalty: List<String>,
    val countryCode: String,
    val washPackage: List<CarWashPackage>,
    val evCharger: List<EvCharger>,
    val torriLorActivePoiDetails: TorriLorActivePoiDetails?,
    val openingHours: TorriLorOpeningHours?,
    val hintScreen: HintScreenData,
    val feedbackUrl: String?,
    val hasOnlyPrePayPumps: Boolean
) {
    /**
     * True when at least one of the three product lists is non-empty; online state, loyalty and
     * opening hours play no part.
     */
    fun hasProducts(): Boolean {
        return pumps.isNotEmpty() || evCharger.isNotEmpty() || washPackage.isNotEmpty()
    }
}
