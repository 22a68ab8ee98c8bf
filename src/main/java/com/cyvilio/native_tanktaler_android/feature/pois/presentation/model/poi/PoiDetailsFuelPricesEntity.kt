package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

import com.cyvilio.native_tanktaler_android.core.model.PriceEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.PoiPriceTypeEntity

/**
 * a sealed class to wrap the different values the price of the selected POI takes
 *
 * - **Available** - when there is a value of at least one one fuel price for the selected POI
 * - **TorriLorInformation** - when the selected POI only supports the TorriLor
 * - **NotAvailable** - when there is no price value for any of the fuel types
 * @property Available.prices a list of Pair<FuelType, PriceEntity> , prices of all fuel types available
 * @property Available.showRefreshFailedNotification indicates whether the "Refresh failed" notification should be shown
 */
sealed class PoiDetailsFuelPricesEntity {
    /**
     * Only this state carries prices and the refresh-failed flag. The other states are singletons
     * with no data, so they compare by identity.
     */
    data class Available(
        val prices: List<Pair<PoiPriceTypeEntity, PriceEntity>>,
        val showRefreshFailedNotification: Boolean
    ) : PoiDetailsFuelPricesEntity()
    /**
     * Unlike Available, this state carries no price list.
     */
    object TorriLorInformation : PoiDetailsFuelPricesEntity()
    object NotAvailable : PoiDetailsFuelPricesEntity()
}
