/*
 * Models per-product extras as a sealed type: EV attributes, or the NoAttributes singleton when a
 * product carries none.
 */
package com.cyvilio.torrilor.api.presentation.model

sealed class ProductSpecificAttributesEntity {
    /**
     * Separates EV detail lines into charging, parking, one-time fee and time-tariff lists.
     */
    data class EvAttributes(
        val chargingAmounts: List<EvChargingDetailsEntity>,
        val parkingAmounts: List<EvChargingDetailsEntity>,
        val oneTimeFeeAmounts: List<EvChargingDetailsEntity>,
        val timeTariffAmounts: List<EvChargingDetailsEntity>
    ) : ProductSpecificAttributesEntity()

    data object NoAttributes : ProductSpecificAttributesEntity()
}
