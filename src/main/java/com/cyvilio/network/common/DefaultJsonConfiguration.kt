package com.cyvilio.network.common

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.EmptySerializersModule

object DefaultJsonConfiguration {

    val json: Lazy<Json> = lazy {
        Json {
            encodeDefaults = true
            // The DTOs name their serializers themselves; nothing is contextual.
            serializersModule = EmptySerializersModule()
            // Unknown response fields are skipped instead of failing the whole decode.
            ignoreUnknownKeys = true
        }
    }
}
