package com.cyvilio.torrilor.di.modules

import kotlinx.serialization.json.Json

class NetworkModule {
    /**
     * Response fields that a model does not declare are skipped instead of failing decoding.
     */
    val json by lazy {
        Json {
            ignoreUnknownKeys = true
        }
    }

    val logger by lazy { NetworkModuleLogger() }
}
