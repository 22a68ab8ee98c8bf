package com.cyvilio.native_tanktaler_android.core.initializers

import com.cyvilio.common.api.ApiHeaderValuesProvider
import com.cyvilio.torrilor.api.core.utils.TorriLorApiHeadersProvider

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
}
