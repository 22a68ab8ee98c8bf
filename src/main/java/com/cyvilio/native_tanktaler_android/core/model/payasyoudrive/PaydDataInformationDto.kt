/*
 * Holds one non-null price in euros.
 */
package com.cyvilio.native_tanktaler_android.core.model.payasyoudrive

data class PaydDataInformationDto(
        val priceEuro: Double
)
