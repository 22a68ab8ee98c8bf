/*
 * Maps one EV plug price to a display fee entity. The result has an optional clock-time window, an
 * optional duration band in minutes, a parsed unit, and either a free marker or a price in the
 * given currency.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.mappers

import com.cyvilio.native_tanktaler_android.core.common.util.functions.parseUtcTime
import com.cyvilio.native_tanktaler_android.core.data.model.PriceEntity
import com.cyvilio.native_tanktaler_android.core.data.model.UnitEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.FeeEntity
import com.cyvilio.torrilor.api.domain.model.EvPlugPrice

import java.math.BigDecimal
import java.time.Duration
import java.util.Currency

fun EvPlugPrice.toFeeEntity(currency: String): FeeEntity {
    // The window is kept only when both start and end are set; a single missing bound drops it.
    val feePeriod = takeIf { startTime != null && endTime != null }?.let {
        FeeEntity.TimePeriod.Range(
            startTime = parseUtcTime(startTime!!),
            endTime = parseUtcTime(endTime!!)
        )
    }

    // Minutes become Durations, for example startInMin 30 gives 30 minutes. The band is dropped
    // only when both bounds are null.
    val durationPeriod = FeeEntity.DurationPeriod(
        min = priceDurationEntity?.startInMin?.let { Duration.ofMinutes(it.toLong()) },
        max = priceDurationEntity?.endInMin?.let { Duration.ofMinutes(it.toLong()) }
    ).takeIf {
        it.min != null || it.max != null
    }

    return FeeEntity(
        timePeriod = feePeriod,
        durationPeriod = durationPeriod,
        unit = UnitEntity.valueOfOrUnknown(unit),
        price = if (isFree()) {
            FeeEntity.FeePrice.Free
        } else {
            FeeEntity.FeePrice.WithPrice(
                priceEntity = PriceEntity(BigDecimal(price), 2, Currency.getInstance(currency))
            )
        }
    )

}
