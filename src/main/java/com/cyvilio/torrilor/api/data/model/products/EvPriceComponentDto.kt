/*
 * Serializable price part whose price, unit and type are all plain strings; the companion lists
 * known type values as constants.
 */
package com.cyvilio.torrilor.api.data.model.products

import kotlinx.serialization.Serializable

@Serializable
data class EvPriceComponentDto(
    val price: String,
    val unit: String,
    val type: String,
) {
    companion object {
        const val FLAT = "FLAT"
        const val ENERGY = "ENERGY"
        const val TIME = "TIME"
        /**
         * The constant's name and its string value differ.
         */
        const val PARKING = "PARKING_TIME"
    }
}
