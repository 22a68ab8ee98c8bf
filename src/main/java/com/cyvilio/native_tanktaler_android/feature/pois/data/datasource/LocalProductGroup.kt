/*
 * Product groups, covering fuels, washing and EV connector types. Text is parsed into a constant
 * regardless of case, and toString gives a mixed-case label instead of the constant name.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource

import java.util.Locale

enum class LocalProductGroup {
    ADBLUE,
    CNG,
    HEATING_OIL,
    HYDROGEN,
    LPG,
    WASH,
    DIESEL,
    GASOLINE,
    UNKNOWN,
    EV_TYPE_1,
    EV_TYPE_2,
    EV_TYPE_3,
    EV_CCS,
    EV_SCHUKO,
    EV_CHADEMO,
    EV_OTHER,
    EV_TESLA;

    companion object {
        /**
         * Uppercases with the root locale so parsing does not depend on the device language; any
         * name without a constant, like "petrol", returns UNKNOWN.
         */
        fun fromString(value: String): LocalProductGroup = try {
            valueOf(value.uppercase(Locale.ROOT))
        } catch (exception: IllegalArgumentException) {
            UNKNOWN
        }
    }

    /**
     * Most labels differ from constant names only in case, so "Heating_Oil" parses back to
     * HEATING_OIL through fromString.
     */
    override fun toString(): String = when (this) {
        ADBLUE -> "AdBlue"
        CNG -> "CNG"
        HEATING_OIL -> "Heating_Oil"
        HYDROGEN -> "Hydrogen"
        LPG -> "LPG"
        WASH -> "Wash"
        DIESEL -> "Diesel"
        GASOLINE -> "Gasoline"
        UNKNOWN -> "Unknown"
        EV_TYPE_1 -> "EV_Type1"
        EV_TYPE_2 -> "EV_Type2"
        EV_TYPE_3 -> "EV_Type3"
        EV_CCS -> "EV_CCS"
        EV_SCHUKO -> "EV_Schuko"
        EV_CHADEMO -> "EV_Chademo"
        EV_OTHER -> "EV_Other"
        EV_TESLA -> "EV_Tesla"
    }
}
