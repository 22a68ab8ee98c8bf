/*
 * Turns an EV product's fee lists into titled summary items, dropping null or empty lists and
 * keeping the order charging, parking, time tariff, one-time session.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.exts

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.SummaryFeeItem

/**
 * Titles are map keys, so equal titles keep only the last list.
 */
fun TorriLorUIStateEntity.OrderSummary.Product.Ev.toSummaryFeeItems(
    chargingTitle: String,
    parkingTitle: String,
    timeTariffTitle: String,
    oneTimeSessionTitle: String,
) = mapOf(
    chargingTitle to chargingFees,
    parkingTitle to parkingFees,
    timeTariffTitle to timeTariffFees,
    oneTimeSessionTitle to oneTimeSessionFee
).mapNotNull { (title, fees) -> fees?.takeIf { it.isNotEmpty() }?.let { SummaryFeeItem(title, it) } }
