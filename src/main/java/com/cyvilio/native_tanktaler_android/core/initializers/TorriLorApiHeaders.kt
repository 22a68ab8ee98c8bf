package com.cyvilio.native_tanktaler_android.core.initializers

import com.cyvilio.common.api.ApiHeaderValuesProvider
import com.cyvilio.common.api.defaultHeaders as appDefaultHeaders
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.torrilor.api.core.utils.TorriLorApiHeadersProvider
import java.util.Locale

/**
 * Holds the initializer itself rather than a provider instance, so nothing from Koin is resolved
 * at construction.
 */
internal class TorriLorApiHeaders(initializer: TorriLorDependenciesInitializer) : TorriLorApiHeadersProvider {
    /**
     * Always an empty map, so no extra default headers are added.
     */
    val defaultHeaders: () -> Map<String, String> = { emptyMap() }

    // Resolved on demand from the initializer's injected provider
    val headerValues: () -> ApiHeaderValuesProvider = { initializer.apiHeaderValues }

    /**
     * The app's own default headers and the session's auth token, read anew on every request.
     */
    override fun initializerHeaders(): Map<String, String> =
        defaultHeaders() + headerValues().appDefaultHeaders().associate { it.key to it.value } +
            listOfNotNull(Session.authToken?.let { "X-Txn-Auth-Token" to it })

    override fun headerSource(): String = Locale.getDefault().toLanguageTag()
}
