/*
 * Lists the countries the app accepts, each with a lowercase ISO two-letter code and a string
 * resource for its display name. The terms, privacy and consent resources default to one shared
 * URL string each, and no entry overrides them, so every country resolves to the same three links.
 * Init has an empty code and reuses Germany's name resource, serving as the default entry.
 */
package com.cyvilio.native_tanktaler_android.core.model

import androidx.annotation.StringRes
import com.cyvilio.native_tanktaler_android.R

enum class SupportedCountry constructor(val countryCode: String,
                                        @param:StringRes val nameStringResId: Int,
                                        @param:StringRes val termsStringResId: Int = R.string.URL_TERMS,
                                        @param:StringRes val privacyStringResId: Int = R.string.URL_PRIVACY,
                                        @param:StringRes val declarationStringResId: Int = R.string.URL_DECLARATION_CONSENT
) {

    // MARK: - Supported countries
    Germany("de", R.string.USER_EDIT_hint_country_germany),
    Austria("at", R.string.USER_EDIT_hint_country_austria),
    Switzerland("ch", R.string.USER_EDIT_hint_country_swiss),
    Liechtenstein("li", R.string.USER_EDIT_hint_country_liechtenstein),

    Belgium("be", R.string.USER_EDIT_hint_country_belgium),
    Netherlands("nl", R.string.USER_EDIT_hint_country_netherlands),
    Luxembourg("lu", R.string.USER_EDIT_hint_country_luxembourg),

    Portugal("pt", R.string.USER_EDIT_hint_country_portugal),
    Poland("pl", R.string.USER_EDIT_hint_country_poland),
    Denmark("dk", R.string.USER_EDIT_hint_country_denmark),
    Spain("es", R.string.USER_EDIT_hint_country_spain),

    // MARK: - Default
    Init("", R.string.USER_EDIT_hint_country_germany)
}
