package com.cyvilio.common.api

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Reads and writes a polymorphic base type: the JSON field [typeFieldName] names the subtype
 * (a label given with [registerSubtype]); an unknown or missing label reads as [defaultSubtype]
 * when one is given.
 */
class RuntimeTypeAdapterFactory<T : Any> private constructor(
    private val baseType: Class<T>,
    private val typeFieldName: String,
    private val defaultSubtype: Class<out T>?,
) : TypeAdapterFactory {

    private val labelToSubtype = LinkedHashMap<String, Class<out T>>()
    private val subtypeToLabel = LinkedHashMap<Class<*>, String>()

    fun registerSubtype(subtype: Class<out T>, label: String): RuntimeTypeAdapterFactory<T> {
        require(label !in labelToSubtype && subtype !in subtypeToLabel) { "types and labels must be unique" }
        labelToSubtype[label] = subtype
        subtypeToLabel[subtype] = label
        return this
    }

    override fun <R : Any?> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        if (type.rawType != baseType) return null
        val jsonAdapter = gson.getAdapter(JsonElement::class.java)
        val labelToDelegate = labelToSubtype.mapValues { gson.getDelegateAdapter(this, TypeToken.get(it.value)) }
        val subtypeToDelegate = subtypeToLabel.keys.associateWith { gson.getDelegateAdapter(this, TypeToken.get(it)) }
        val defaultDelegate = defaultSubtype?.let { gson.getDelegateAdapter(this, TypeToken.get(it)) }

        return object : TypeAdapter<R>() {
            override fun read(reader: JsonReader): R? {
                val element = jsonAdapter.read(reader)
                if (element == null || element.isJsonNull) return null
                val label = element.asJsonObject.get(typeFieldName)?.takeIf { it.isJsonPrimitive }?.asString
                val delegate = label?.let { labelToDelegate[it] } ?: defaultDelegate
                    ?: throw JsonParseException("cannot deserialize $baseType subtype named $label")
                @Suppress("UNCHECKED_CAST")
                return delegate.fromJsonTree(element) as R
            }

            override fun write(out: JsonWriter, value: R?) {
                if (value == null) {
                    out.nullValue()
                    return
                }
                val subtype = (value as Any).javaClass
                @Suppress("UNCHECKED_CAST")
                val delegate = (subtypeToDelegate[subtype] ?: defaultDelegate) as TypeAdapter<Any>?
                    ?: throw JsonParseException("cannot serialize ${subtype.name}")
                val tree = delegate.toJsonTree(value).asJsonObject
                subtypeToLabel[subtype]?.let { if (!tree.has(typeFieldName)) tree.addProperty(typeFieldName, it) }
                jsonAdapter.write(out, tree)
            }
        }.nullSafe()
    }

    companion object {
        @JvmStatic
        fun <T : Any> of(baseType: Class<T>, typeFieldName: String, defaultSubtype: Class<out T>): RuntimeTypeAdapterFactory<T> =
            RuntimeTypeAdapterFactory(baseType, typeFieldName, defaultSubtype)

        @JvmStatic
        fun <T : Any> of(baseType: Class<T>, typeFieldName: String): RuntimeTypeAdapterFactory<T> =
            RuntimeTypeAdapterFactory(baseType, typeFieldName, null)
    }
}
