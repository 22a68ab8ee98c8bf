/*
 * Decoding reads the whole JSON element before handing it to the wrapped serializer, so a failed
 * decode has still consumed its input and the enclosing object keeps parsing. Encoding and the
 * descriptor pass straight through to the wrapped serializer.
 */
package com.cyvilio.network.common.extension

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

/**
 * Wraps this serializer so that JSON that fails to decode yields [fallbackValue].
 */
fun <T> KSerializer<T>.fallback(fallbackValue: T): KSerializer<T> = object : KSerializer<T> {
    private val delegate = this@fallback

    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun deserialize(decoder: Decoder): T {
        return if (decoder is JsonDecoder) {
            try {
                decoder.json.decodeFromJsonElement(
                    this@fallback,
                    element = decoder.decodeJsonElement()
                )
            } catch (ignored: Exception) {
                fallbackValue
            }
        } else {
            // Non-JSON formats get an IllegalStateException from error(), never the fallback
            // value.
            error("This deserializer only supports deserializing JSON")
        }
    }

    override fun serialize(encoder: Encoder, value: T) {
        delegate.serialize(encoder, value)
    }

}
