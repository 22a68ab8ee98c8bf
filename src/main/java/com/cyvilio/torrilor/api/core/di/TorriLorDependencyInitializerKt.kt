package com.cyvilio.torrilor.api.core.di

import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Builds the module exposing the [configuration] values; optional values are registered
 * under their override qualifiers only when set.
 */
fun getConfigurationModule(configuration: TorriLorConfiguration) = module {
    // The headers provider is required and is always registered without a qualifier.
    single { configuration.torriLorApiHeadersProvider }

    // A null optional value registers nothing under its qualifier.
    configuration.baseUrl?.let { baseUrl ->
        single(named("OVERRIDE_RYD_PAY_API_BASE_URL")) { baseUrl }
    }

    configuration.torriLorApiLogger?.let { logger ->
        single(named("OVERRIDE_RYD_PAY_LOGGER")) { logger }
    }

    configuration.torriLorStorage?.let { storage ->
        single(named("OVERRIDE_RYD_PAY_STORAGE")) { storage }
    }
}
