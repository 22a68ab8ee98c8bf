/*
 * A Gson factory that dispatches on a label field. create returns an adapter only for the base
 * type and its subtypes, built from one delegate adapter for each registered subtype plus the
 * default type. Subtypes must be registered before Gson asks for an adapter, because create copies
 * the registered classes into its delegate map when it runs.
 */
package com.cyvilio.common.api

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Reads a polymorphic base type by a label field in each JSON object: the label picks the
 * registered subtype, an unknown label the default type. Writing puts the label back.
 */
class RuntimeTypeAdapterFactory<T : Any> private constructor(
    private val baseType: Class<T>,
    private val typeFieldName: String,
    private val defaultType: Class<out T>?,
) : TypeAdapterFactory {
    /**
     * The two maps mirror each other, and registerSubtype keeps labels and subtypes one to one.
     */
    private val labelToSubtype = LinkedHashMap<String, Class<*>>()
    private val subtypeToLabel = LinkedHashMap<Class<*>, String>()

    fun registerSubtype(type: Class<out T>, label: String): RuntimeTypeAdapterFactory<T> {
        // Registering a label or a class a second time throws IllegalArgumentException.
        require(!labelToSubtype.containsKey(label) && !subtypeToLabel.containsKey(type)) { "types and labels must be unique" }
        labelToSubtype[label] = type
        subtypeToLabel[type] = label
        return this
    }

    override fun <R : Any?> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        // Returning null lets Gson go on to other factories for types outside the hierarchy.
        if (!baseType.isAssignableFrom(type.rawType)) return null
        val elementAdapter = gson.getAdapter(JsonElement::class.java)
        // getDelegateAdapter skips this factory, so the subtype adapters do not recurse back into
        // it.
        val delegates = (labelToSubtype.values + listOfNotNull(defaultType)).associateWith {
            gson.getDelegateAdapter(this, TypeToken.get(it))
        }
        return object : TypeAdapter<R>() {
            override fun read(reader: JsonReader): R? {
                val element = JsonParser.parseReader(reader)
                if (element.isJsonNull) return null
                // A missing, null or non-primitive label becomes null, which matches no entry, so
                // the default type is used. A JSON value that is not an object throws from
                // asJsonObject.
                val label = element.asJsonObject.get(typeFieldName)?.takeIf { it.isJsonPrimitive }?.asString
                val subtype = labelToSubtype[label] ?: defaultType
                    ?: throw IllegalArgumentException("cannot deserialize $baseType subtype named $label")
                @Suppress("UNCHECKED_CAST")
                return delegates.getValue(subtype).fromJsonTree(element) as R
            }

            override fun write(out: JsonWriter, value: R?) {
                if (value == null) {
                    out.nullValue()
                    return
                }
                @Suppress("UNCHECKED_CAST")
                val delegate = (delegates[value!!::class.java] ?: gson.getDelegateAdapter(
                    this@RuntimeTypeAdapterFactory, TypeToken.get(value!!::class.java),
                )) as TypeAdapter<Any>
                val json = delegate.toJsonTree(value).asJsonObject
                val label = subtypeToLabel[value!!::class.java]
                // If the delegate already wrote a label field, it is kept as is.
                if (label != null && !json.has(typeFieldName)) json.addProperty(typeFieldName, label)
                elementAdapter.write(out, json)
            }
        }.nullSafe()
    }

    companion object {
        @JvmStatic
        fun <T : Any> of(baseType: Class<T>, typeFieldName: String, defaultType: Class<out T>? = null) =
            RuntimeTypeAdapterFactory(baseType, typeFieldName, defaultType)
    }
}
