/*
 * Turns a JSON string into a constant of the enum T, matching either the constant's SerializedName
 * value or its plain name. Subclasses choose T and the fallback returned when nothing matches.
 */
package com.cyvilio.common.api.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

abstract class GsonEnumDeserializerWithFallback<T>(private val fallbackValue: T) : JsonDeserializer<T> where T : Enum<T> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): T {
        val jsonAsString = json?.asString ?: ""

        val typeAsClass = typeOfT as Class<T>

        return typeAsClass.enumConstants.find {
            val annotation = it.javaClass.getField(it.name).getAnnotation(SerializedName::class.java)

            // find checks constants in declaration order and returns the first one for which
            // either test holds.
            return@find (annotation != null && annotation.value == jsonAsString) || it.name == jsonAsString
        } ?: fallbackValue
    }
}
