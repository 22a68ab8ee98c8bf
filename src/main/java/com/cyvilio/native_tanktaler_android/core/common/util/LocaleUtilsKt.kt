/*
 * Builds a language-country tag, or only the language when the country is blank.
 */
package com.cyvilio.native_tanktaler_android.core.common.util

val localeTag get() =
    if (LocaleUtils.country().isNotBlank())
        "${LocaleUtils.language()}-${LocaleUtils.country()}"
    else
        LocaleUtils.language()
