/*
 * Extension helpers that write any value to ApplicationStorage as a Gson JSON string and read it
 * back as a typed RydResult.
 */
package com.cyvilio.native_tanktaler_android.feature.map.data.storage

import com.cyvilio.native_tanktaler_android.core.common.storage.ApplicationStorage
import com.cyvilio.native_tanktaler_android.core.common.util.RydGson
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult

/**
 * T must be reified so that T::class.java is available to Gson at runtime.
 */
suspend inline fun <reified T : Any> ApplicationStorage.getObject(key: String): RydResult<T, Unit> {
    val jsonString = getString(key)

    // A missing or blank string returns Error before Gson runs.
    if (jsonString.isNullOrBlank()) {
        return RydResult.Error(Unit)
    }

    return when (val data = RydGson.gson.fromJson(jsonString, T::class.java)) {
        null -> RydResult.Error(Unit)
        else -> RydResult.Success(data)
    }
}

/**
 * Gson writes a null value as the JSON text null, which getObject later reads back as Error.
 */
suspend inline fun ApplicationStorage.putObject(key: String, value: Any?) {
    val itemJsonString = RydGson.gson.toJson(value)
    putString(key, itemJsonString)
}
