package com.cyvilio.network.common

import kotlinx.serialization.json.Json

object DefaultJsonConfiguration {

    val json: Lazy<Json> = lazy {
        Json {
            encodeDefaults = true
            serializersModule = kxsModules
            // Unknown response fields are skipped instead of failing the whole decode.
            ignoreUnknownKeys = true
        }
    }
}
