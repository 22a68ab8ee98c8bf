/*
 * Describes one fee rule through an optional time window, an optional duration bound, a unit and a
 * price that may be free.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model

import com.cyvilio.native_tanktaler_android.core.data.model.PriceEntity
import com.cyvilio.native_tanktaler_android.core.data.model.UnitEntity

import java.time.Duration
import java.time.LocalTime

data class FeeEntity(
    val timePeriod: TimePeriod?,
    val durationPeriod: DurationPeriod?,
    val unit: UnitEntity,
    val price: FeePrice,
) {
    /**
     * Either bound may be null, and both may be null at once.
     */
    data class DurationPeriod(
        val min: Duration?,
        val max: Duration?,
    )

    sealed class TimePeriod {
        /**
         * A fixed span counted in seconds instead of clock times.
         */
        data class Discrete(val amountInSeconds: Long) : TimePeriod()

        /**
         * Nothing here requires startTime to come before endTime.
         */
        data class Range(val startTime: LocalTime, val endTime: LocalTime) : TimePeriod()
    }

    /**
     * Free carries no price value; only WithPrice holds a PriceEntity.
     */
    sealed class FeePrice {
        data object Free : FeePrice()
        data class WithPrice(val priceEntity: PriceEntity) : FeePrice()
    }
}
