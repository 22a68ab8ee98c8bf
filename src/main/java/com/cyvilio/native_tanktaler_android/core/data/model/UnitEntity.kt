/*
 * Maps unit names to display symbols.
 */
package com.cyvilio.native_tanktaler_android.core.data.model

enum class UnitEntity(val symbol: String) {
    KWH("kWh"),
    MIN("m"),
    UNKNOWN("");

    companion object {
        /**
         * Exact, case-sensitive name match: "KWH" gives KWH, "kWh" gives UNKNOWN.
         */
        fun valueOfOrUnknown(value: String): UnitEntity {
            return entries.find { it.name == value } ?: UNKNOWN
        }
    }
}
