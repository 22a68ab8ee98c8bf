/*
 * Models offerings as one of three states: TorriLor information, not available, or a product list.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

sealed class PoiDetailsOfferingsEntity {

    data object TorriLorInformation : PoiDetailsOfferingsEntity()

    data object NotAvailable : PoiDetailsOfferingsEntity()

    /**
     * The list can come with a flag that marks a failed refresh.
     */
    data class Available(
        val offerings: List<ProductsOfferingEntity>,
        val showRefreshFailedNotification: Boolean,
    ) : PoiDetailsOfferingsEntity()
}
