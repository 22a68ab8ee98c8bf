/*
 * Converts between Date and JSON strings in UTC, in the form with milliseconds and a literal Z.
 * Both directions share one SimpleDateFormat, and a lock guards it because that class keeps
 * mutable state while formatting and parsing.
 */
package com.cyvilio.common.api.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Convert GSON Responces to JAVA UTC Date
 *
 */
class GsonUTCDateAdapter : JsonSerializer<Date>, JsonDeserializer<Date> {

    private val lock = ReentrantLock()
    private val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    override fun serialize(date: Date, type: Type, context: JsonSerializationContext): JsonElement =
        lock.withLock { JsonPrimitive(format.format(date)) }

    /**
     * A null element gives a null Date. A string that does not match the pattern, for example one
     * without milliseconds, is rethrown as a JsonParseException that wraps the ParseException.
     */
    override fun deserialize(element: JsonElement?, type: Type?, context: JsonDeserializationContext?): Date? =
        element?.let {
            try {
                lock.withLock { format.parse(element.asString) }
            }
            catch (exception: ParseException) {
                throw JsonParseException(exception)
            }
        }
}
