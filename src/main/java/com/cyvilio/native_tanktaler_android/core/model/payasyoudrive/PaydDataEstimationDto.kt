/*
 * Yearly price and yearly distance as non-null doubles.
 */
package com.cyvilio.native_tanktaler_android.core.model.payasyoudrive

data class PaydDataEstimationDto(
        val yearlyPrice: Double,
        val yearlyDistanceM: Double
)
