/*
 * A sealed set of three statuses; only OnGoing carries data, a charging start timestamp stored as
 * a String.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

sealed class LastOnGoingEVOrderBannerStateStatus {
    data object Creating : LastOnGoingEVOrderBannerStateStatus()
    data object Problem : LastOnGoingEVOrderBannerStateStatus()
    data class OnGoing(val startChargingTimestamp: String) : LastOnGoingEVOrderBannerStateStatus()
}
