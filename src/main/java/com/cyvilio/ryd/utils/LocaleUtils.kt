package com.cyvilio.ryd.utils

import java.util.Locale

object LocaleUtils {

    // Lowercase language and country of the default locale, joined by a hyphen.
    @JvmStatic
    fun getLocaleTag(): String {
        val primaryLocale = Locale.getDefault()
        // Locale.US avoids locale-specific case rules. An empty country yields a tag like "en-".
        val lang = primaryLocale.language.lowercase(Locale.US)
        val country = primaryLocale.country.lowercase(Locale.US)
        return "$lang-$country"
    }
}
