/*
 * Lists product kinds; when serialized, GAS_PUMP is written and read under the name GAS, while
 * other constants keep their own names.
 */
package com.cyvilio.torrilor.api.domain.model.product

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ProductType {
    @SerialName("GAS")
    GAS_PUMP,
    EV_CHARGE,
    CAR_WASH,
    UNKNOWN;

    companion object {
        /**
         * Matching ignores case and accepts both GAS_PUMP and GAS; unmatched text throws
         * IllegalArgumentException instead of falling back to UNKNOWN.
         */
        fun fromString(value: String): ProductType {
            return when (value.uppercase()) {
                "GAS_PUMP", "GAS" -> GAS_PUMP
                "EV_CHARGE" -> EV_CHARGE
                "CAR_WASH" -> CAR_WASH
                "UNKNOWN" -> UNKNOWN
                else -> throw IllegalArgumentException("Unknown ProductType: $value")
            }
        }
    }
}
