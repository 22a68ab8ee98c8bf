/*
 * Lists the supported countries, each with a country code, a name resource and link resources for
 * terms, privacy and declaration; every entry shown uses the default link resources, since none
 * overrides them.
 */
package com.cyvilio.native_tanktaler_android.core.data.model

import com.cyvilio.native_tanktaler_android.R

enum class SupportedCountry(
    val countryCode: String,
    val nameStringResId: Int,
    val termsStringResId: Int = R.string.links_terms,
    val privacyStringResId: Int = R.string.links_privacy,
    val declarationStringResId: Int = R.string.links_declaration
) {
    Germany("de", R.string.country_germany),
    Austria("at", R.string.country_austria),
    Switzerland("ch", R.string.country_switzerland),
    Liechtenstein("li", R.string.country_liechtenstein),
    Belgium("be", R.string.country_belgium),
    Netherlands("nl", R.string.country_netherlands),
    Luxembourg("lu", R.string.country_luxembourg),
    Portugal("pt", R.string.country_portugal),
    Poland("pl", R.string.country_poland),
    Denmark("dk", R.string.country_denmark),
    Spain("es", R.string.country_spain),

    /**
     * Empty country entry for the initial state. It uses the name of [Germany].
     */
    Init("", R.string.country_germany);

    companion object {
        /**
         * Returns all entries in declaration order except Poland; Init is not filtered out, so it
         * stays as the last item.
         */
        fun registrationEntries(): List<SupportedCountry> {
            return entries
                .filter { it != Poland }
        }
    }

}
