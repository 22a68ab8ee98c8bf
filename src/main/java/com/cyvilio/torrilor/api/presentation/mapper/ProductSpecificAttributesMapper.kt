/*
 * Converts one EV charging detail into its entity, copying time charged and unit and converting
 * the amount paid through PriceEntityMapper.
 */
package com.cyvilio.torrilor.api.presentation.mapper

import com.cyvilio.torrilor.api.domain.model.orders.EvChargingDetails
import com.cyvilio.torrilor.api.presentation.model.EvChargingDetailsEntity

fun EvChargingDetails.toEvChargingDetailsEntity() = EvChargingDetailsEntity(
    timeChargedInSeconds = timeChargedInSeconds,
    amountPaid = PriceEntityMapper.toPriceEntity(amountPaid),
    unit = unit
)
