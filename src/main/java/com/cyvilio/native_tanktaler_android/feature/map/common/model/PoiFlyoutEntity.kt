/*
 * Models a point on the map as either a fuel or an EV variant, each with its own price and
 * details.
 */
package com.cyvilio.native_tanktaler_android.feature.map.common.model

import com.cyvilio.native_tanktaler_android.core.data.model.PriceEntity

sealed class PoiFlyoutEntity {
    /**
     * The price may be null here, unlike in Ev.
     */
    data class Fuel(
        val brand: String,
        val unitPrice: PriceEntity?,
        val isTorriLor: Boolean
    ) : PoiFlyoutEntity()

    data class Ev(
        val unitPrice: PriceEntity,
        val unit: String? = null,
        val availableChargers: Int
    ) : PoiFlyoutEntity()
}
