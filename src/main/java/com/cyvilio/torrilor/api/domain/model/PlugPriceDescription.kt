/*
 * Groups a plug's price entries into four categories with a shared currency, and renders them as
 * labeled text blocks.
 */
package com.cyvilio.torrilor.api.domain.model

data class PlugPriceDescription(
    val currency: String,
    val charging: List<EvPlugPrice>,
    val parking: List<EvPlugPrice>,
    val timeTariff: List<EvPlugPrice>,
    val oneTimeSessionFee: List<EvPlugPrice>
) {
    override fun toString(): String {
        // Empty categories are skipped entirely, so four empty lists give an empty string, and
        // currency is never printed.
        return buildString {
            if (charging.isNotEmpty()) {
                append("Charging:")
                append('\n')
                // Each entry prints through EvPlugPrice.toString, one per line, so two charging
                // entries give the label line, two entry lines, then a trailing newline.
                append(charging.joinToString("\n"))
                append('\n')
            }

            if (parking.isNotEmpty()) {
                append("Parking:")
                append('\n')
                append(parking.joinToString("\n"))
                append('\n')
            }

            if (timeTariff.isNotEmpty()) {
                append("Time Tariff Fees:")
                append('\n')
                append(timeTariff.joinToString("\n"))
                append('\n')
            }

            if (oneTimeSessionFee.isNotEmpty()) {
                append("One time fee:")
                append('\n')
                append(oneTimeSessionFee.joinToString("\n"))
                append('\n')
            }
        }
    }
}
