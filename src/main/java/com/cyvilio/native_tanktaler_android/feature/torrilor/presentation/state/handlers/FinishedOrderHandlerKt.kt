/*
 * Converts one EV charging detail line from the order into the FeeEntity shape shown on the
 * completion screen, priced for a discrete time period.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers

import com.cyvilio.native_tanktaler_android.core.data.model.PriceEntity
import com.cyvilio.native_tanktaler_android.core.data.model.UnitEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.FeeEntity
import com.cyvilio.torrilor.api.presentation.model.EvChargingDetailsEntity

/**
 * durationPeriod is always null. The price is built from amountPaid's decimal amount, precision
 * and currency code, and the unit string goes through valueOfOrUnknown.
 */
fun EvChargingDetailsEntity.toFeeEntity() =
    FeeEntity(
        timePeriod = FeeEntity.TimePeriod.Discrete(timeChargedInSeconds),
        durationPeriod = null,
        unit = UnitEntity.valueOfOrUnknown(unit),
        price = FeeEntity.FeePrice.WithPrice(
            PriceEntity.parseV4Format(
                decimalAmount = amountPaid.amount,
                precision = amountPaid.precision,
                currencyISOCode = amountPaid.currency,
            ),
        ),
    )
