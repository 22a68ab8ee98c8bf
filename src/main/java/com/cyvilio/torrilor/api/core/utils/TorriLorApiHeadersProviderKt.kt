@file:JvmName("TorriLorApiHeadersProviderKt")

package com.cyvilio.torrilor.api.core.utils

import com.cyvilio.native_tanktaler_android.core.common.util.LocaleUtils
import com.cyvilio.native_tanktaler_android.core.common.util.languageTag
import com.cyvilio.network.common.buildHeaders

/**
 * Both provider methods and the locale list are read on every call; nothing is cached between
 * calls.
 */
internal fun TorriLorApiHeadersProvider.createHeaders(): List<Pair<String, String>> =
    buildHeaders(
        headerLanguageTag = LocaleUtils.localeList.languageTag(),
        headerLanguage = headerSource(),
        initializerHeaders = initializerHeaders()
    )
