package com.cyvilio.torrilor.api.core.di

import com.cyvilio.torrilor.api.core.utils.TorriLorApiHeadersProvider
import com.cyvilio.torrilor.api.core.utils.TorriLorApiLogger
import com.cyvilio.torrilor.api.core.utils.TorriLorStorage

/**
 * Contains information how to configure TorriLor API SDK.
 * @param torriLorApiHeadersProvider is needed to pass headers to every request that is sent to TorriLor API.
 * @param baseUrl optionally overrides the default TorriLor API base URL.
 * @param torriLorApiLogger is needed to set custom logging mechanism for TorriLor API requests
 * @param torriLorStorage is needed to set custom storage mechanism for TorriLor API data
 */
data class TorriLorConfiguration(
    val torriLorApiHeadersProvider: TorriLorApiHeadersProvider,
    val baseUrl: String?,
    val torriLorApiLogger: TorriLorApiLogger?,
    val torriLorStorage: TorriLorStorage?
)
