/*
 * Converts a list to and from a JSON string using the shared RydGson instance, so Room can store
 * the list in one text column. Subclasses fix the element type by passing a TypeToken for List<T>.
 */
package com.cyvilio.native_tanktaler_android.core.data.room_converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.internal.Streams
import com.google.gson.reflect.TypeToken
import com.cyvilio.native_tanktaler_android.core.common.util.RydGson
import java.io.IOException
import java.io.StringReader
import java.io.StringWriter

abstract class RoomListConverter<T>(private val typeToken: TypeToken<List<T>>) {
    private val gson: Gson = RydGson.gson

    @TypeConverter
    fun fromJson(json: String): List<T> {
        return gson.fromJson(StringReader(json), typeToken)
    }

    @TypeConverter
    fun toJson(list: List<T>): String {
        // The token's declared type is used instead of the list's runtime class, because the
        // runtime class carries no element type for Gson to follow.
        val type = typeToken.type
        val stringWriter = StringWriter()
        try {
            @Suppress("ComplexRedundantLet")
            stringWriter.let { writer ->
                val jsonWriter = Streams.writerForAppendable(writer).let { appendableWriter ->
                    gson.newJsonWriter(appendableWriter)
                }
                gson.toJson(list, type, jsonWriter)
            }
        } catch (e: IOException) {
            // A write failure is rethrown as Gson's unchecked JsonIOException, so the converter's
            // signature needs no checked exception.
            throw JsonIOException(e)
        }
        return stringWriter.toString()
    }
}
