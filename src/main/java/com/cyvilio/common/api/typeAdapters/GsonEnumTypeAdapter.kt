package com.cyvilio.common.api.typeAdapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

/**
 * Maps the enum values to their corresponding names as defined in Gson.
 *
 * @param <T> Enum type whose values will be mapped
 */
class GsonEnumTypeAdapter<T : Enum<T>>(val mapper: GsonEnumMapper<T>) : TypeAdapter<T>() {
    override fun read(`in`: JsonReader): T {
        val next: JsonToken = `in`.peek()
        // The null token must be consumed before returning. Its lookup falls back when there is no
        // null key.
        return if ((next == JsonToken.NULL)) {
            `in`.nextNull()
            mapper.nameToEnum[null]
        }
        else {
            // An unknown string yields the fallback instead of failing.
            mapper.nameToEnum[`in`.nextString()]
        } ?: mapper.fallback
    }

    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: T?) {
        // A null value writes JSON null. A constant missing from the mapper throws rather than
        // writing a wrong name.
        val name: String? =
            if (value == null) {
                null
            }
            else {
                mapper.enumToName[value]
                    ?: throw IllegalArgumentException("Trying to encode unknown enum value: $value")
            }

        out.value(name)
    }
}
