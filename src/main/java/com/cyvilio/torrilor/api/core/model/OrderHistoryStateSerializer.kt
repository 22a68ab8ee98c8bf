/*
 * Encodes OrderHistoryState as a plain string holding the constant's name, and decodes any name it
 * does not recognise as UNKNOWN instead of failing.
 */
package com.cyvilio.torrilor.api.core.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object OrderHistoryStateSerializer : KSerializer<OrderHistoryState> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("OrderHistoryState", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): OrderHistoryState = try {
        // valueOf matches names exactly and case-sensitively: "COMPLETED" decodes to COMPLETED,
        // while "completed" throws, lands in the catch and becomes UNKNOWN.
        OrderHistoryState.valueOf(decoder.decodeString())
    } catch (e: IllegalArgumentException) {
        OrderHistoryState.UNKNOWN
    }

    override fun serialize(encoder: Encoder, value: OrderHistoryState) {
        encoder.encodeString(value.name)
    }

}
