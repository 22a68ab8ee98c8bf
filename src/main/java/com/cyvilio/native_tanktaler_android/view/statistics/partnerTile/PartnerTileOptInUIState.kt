/*
 * Models the three states the partner tile opt-in screen can show; only NotOptedIn carries the
 * opt-in data and a flag that blocks repeated requests.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.partnerTile

import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeaturePartnerTile

sealed class PartnerTileOptInUIState {
    object NotAvailable : PartnerTileOptInUIState()
    data class OptedIn(val tileButtonUrl: String, val customColor: String?) :
        PartnerTileOptInUIState()

    data class NotOptedIn(
        val featureName: String,
        val tileButtonUrl: String,
        val optIn: CarThingFeaturePartnerTile.OptIn,
        val isOptingInProgress: Boolean
    ) : PartnerTileOptInUIState()
}
