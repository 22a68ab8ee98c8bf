/*
 * Declares the only one-off event the opt-in screen can receive: a failed opt-in.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.partnerTile

sealed class PartnerTileOptInUIEvent {
    object FailedToOptIn : PartnerTileOptInUIEvent()
}
