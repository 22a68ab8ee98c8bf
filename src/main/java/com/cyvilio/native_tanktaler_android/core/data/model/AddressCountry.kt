/*
 * Maps the country codes stored on addresses to a fixed set of entries, with UNKNOWN as the
 * fallback.
 */
package com.cyvilio.native_tanktaler_android.core.data.model

public enum class AddressCountry(public val countryCode: String) {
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
        public fun parse(countryCode: String?): AddressCountry {
            // The comparison ignores case, so "de" gives GERMANY; null or unmatched input falls
            // through to UNKNOWN.
            countryCode?.let {
                for (entry in AddressCountry.entries) {
                    if (entry.countryCode.equals(countryCode, ignoreCase = true)) return entry
                }
            }
            return UNKNOWN
        }
    }
}
