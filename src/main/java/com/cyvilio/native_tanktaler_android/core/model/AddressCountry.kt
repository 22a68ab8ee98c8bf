/*
 * Maps country codes to a fixed set of supported countries. Null, empty or unmatched input falls
 * back to UNKNOWN.
 */
package com.cyvilio.native_tanktaler_android.core.model

enum class AddressCountry(val countryCode: String) {
    GERMANY("DE"),
    AUSTRIA("AT"),
    SWITZERLAND("CH"),
    LIECHTENSTEIN("LI"),
    BELGIUM("BE"),
    FRANCE("FR"),
    SPAIN("ES"),
    NETHERLANDS("NL"),
    LUXEMBOURG("LU"),
    PORTUGAL("PT"),
    POLAND("PL"),
    DENMARK("DK"),
    UNKNOWN("");

    companion object {

        @JvmStatic
        fun parse(countryCode: String?): AddressCountry {
            if (countryCode.isNullOrEmpty()) return UNKNOWN
            // Substring match in declaration order, case-sensitive: "AT" gives AUSTRIA, "at" gives
            // UNKNOWN.
            return values().find { it.countryCode.contains(countryCode) } ?: UNKNOWN
        }
    }
}
