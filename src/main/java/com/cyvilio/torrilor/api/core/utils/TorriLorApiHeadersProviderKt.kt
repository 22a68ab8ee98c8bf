@file:JvmName("TorriLorApiHeadersProviderKt")

package com.cyvilio.torrilor.api.core.utils

import com.cyvilio.network.common.model.HeaderEntry
import com.cyvilio.network.common.buildHeaders as buildNetworkHeaders

/**
 * Both provider methods are read on every call; nothing is cached between calls. The header
 * source is sent as the locale header.
 */
fun TorriLorApiHeadersProvider.buildHeaders(): MutableList<HeaderEntry> =
    buildNetworkHeaders(
        extraHeaders = initializerHeaders(),
        authToken = null,
        locale = headerSource()
    ).toMutableList()
