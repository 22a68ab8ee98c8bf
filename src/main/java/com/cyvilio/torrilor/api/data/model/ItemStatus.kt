/*
 * Item status values, parsed from text by fromString.
 */
package com.cyvilio.torrilor.api.data.model

import java.util.Locale

enum class ItemStatus {
    AVAILABLE,
    UNAVAILABLE,
    UNKNOWN;

    companion object {
        /**
         * Uppercases with the root locale so that case is ignored, e.g. "available" gives
         * AVAILABLE; any other text, including empty, gives UNKNOWN.
         */
        fun fromString(value: String) = when (value.uppercase(Locale.ROOT)) {
            "AVAILABLE" -> AVAILABLE
            "UNAVAILABLE" -> UNAVAILABLE
            else -> UNKNOWN
        }
    }
}
