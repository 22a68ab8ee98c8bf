/*
 * Holds order flow state as one immutable value: the order, loyalty and authorization data,
 * location products and a discount. Every field defaults to null, so callers set only what they
 * have.
 */
package com.cyvilio.torrilor.manager

import com.cyvilio.torrilor.api.domain.model.Price
import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.torrilor.api.domain.model.orders.requests.AuthorizeOrder
import com.cyvilio.torrilor.api.presentation.model.CarWashPackageEntity
import com.cyvilio.torrilor.api.presentation.model.EvChargerEntity
import com.cyvilio.torrilor.api.presentation.model.PumpEntity

data class OrderFlowData(
    // base data
    val order: Order? = null,
    val supportedLoyalty: List<String>? = null,
    val authorizeOrder: AuthorizeOrder? = null,

    // location data
    val pumps: List<PumpEntity>? = null,
    val carWashPackages: List<CarWashPackageEntity>? = null,
    val evChargers: List<EvChargerEntity>? = null,

    // optional discount total
    val discountTotal: Price? = null,
)
