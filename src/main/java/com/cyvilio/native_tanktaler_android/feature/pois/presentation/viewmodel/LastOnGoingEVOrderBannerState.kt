/*
 * Pairs a POI id and an order id with the banner's status.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

data class LastOnGoingEVOrderBannerState(
    val poiId: String,
    val orderId: String,
    val status: LastOnGoingEVOrderBannerStateStatus,
)
