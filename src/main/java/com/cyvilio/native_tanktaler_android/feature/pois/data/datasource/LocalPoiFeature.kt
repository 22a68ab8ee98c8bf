/*
 * Enum of station features that has a mixed-case text form from toString and a lenient parser.
 * fromString upper-cases its input before matching constant names, so every toString result parses
 * back to the same constant.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource

enum class LocalPoiFeature {

    FAST_LANE,
    FUEL_BONUS,
    PUMP_WITHOUT_DISPLAY,
    UNKNOWN;

    override fun toString(): String = when (this) {
        FAST_LANE -> "Fast_Lane"
        FUEL_BONUS -> "Fuel_Bonus"
        PUMP_WITHOUT_DISPLAY -> "Pump_Without_Display"
        UNKNOWN -> "Unknown"
    }

    companion object {

        // Unrecognised names map to UNKNOWN instead of throwing
        fun fromString(value: String): LocalPoiFeature = try {
            // For example, "fast_lane" or "Fast_Lane" becomes FAST_LANE, while "Fast Lane" with a
            // space matches no constant.
            valueOf(value.uppercase())
        } catch (exception: IllegalArgumentException) {
            UNKNOWN
        }
    }
}
