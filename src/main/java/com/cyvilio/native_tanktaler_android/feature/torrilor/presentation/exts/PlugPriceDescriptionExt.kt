/*
 * Builds the EV order-summary product for one plug from an optional price description, converting
 * every fee of each category with that description's currency.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.exts

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.mappers.toFeeEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.torrilor.api.domain.model.PlugPriceDescription

/**
 * A null description still yields a product with the given plug name, but all four fee lists are
 * null, so toSummaryFeeItems later produces no items for it.
 */
internal fun PlugPriceDescription?.toEvProduct(plugName: String): TorriLorUIStateEntity.OrderSummary.Product.Ev {
    return TorriLorUIStateEntity.OrderSummary.Product.Ev(
        plugName = plugName,
        chargingFees = this?.charging?.map { fee -> fee.toFeeEntity(currency = this.currency) },
        parkingFees = this?.parking?.map { fee -> fee.toFeeEntity(currency = this.currency) },
        timeTariffFees = this?.timeTariff?.map { fee -> fee.toFeeEntity(currency = this.currency) },
        oneTimeSessionFee = this?.oneTimeSessionFee?.map { fee -> fee.toFeeEntity(currency = this.currency) }
    )
}
