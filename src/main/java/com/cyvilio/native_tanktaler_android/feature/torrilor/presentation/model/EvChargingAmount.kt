/*
 * Represents a charging amount that is either known, along with its fee breakdowns, or not yet
 * available.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model

sealed class EvChargingAmount {

    /**
     * Each fee list is nullable, so a breakdown can be missing while the amount string is set.
     */
    data class Available(
        val amount: String,
        val chargingAmounts: List<FeeEntity>?,
        val parkingAmounts: List<FeeEntity>?,
        val oneTimeFeeAmounts: List<FeeEntity>?,
        val timeTariffAmounts: List<FeeEntity>?
    ) : EvChargingAmount()

    data object NotAvailableYet : EvChargingAmount()
}
