/*
 * Reports the country and language of the first app locale, with the JVM default locale as the
 * fallback.
 */
package com.cyvilio.native_tanktaler_android.core.common.util

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.cyvilio.native_tanktaler_android.core.common.extension.orDefault
import java.util.Locale

object LocaleUtils {

    /**
     * Read once when the object is initialised, and every later call reuses this list.
     */
    private val applicationLocales: LocaleListCompat = AppCompatDelegate.getApplicationLocales()

    fun country(): String {
        val countryTag = applicationLocales.get(0)?.country
        val defaultCountryTag = Locale.getDefault().country.lowercase(Locale.getDefault())
        // The country comes back uppercased, so de becomes DE.
        return countryTag.orDefault(defaultCountryTag).uppercase()
    }

    fun language(): String {
        val language = applicationLocales.get(0)?.language
        val defaultLanguage = Locale.getDefault().language.lowercase(Locale.getDefault())
        // The language is always lowercased.
        return language.orDefault(defaultLanguage).lowercase()
    }
}
