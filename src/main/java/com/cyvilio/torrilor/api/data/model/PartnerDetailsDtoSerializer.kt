/*
 * Hand-written JSON serializer for PartnerDetailsDto. Reading takes the whole JSON object at once,
 * takes partnerName as a primitive's text and decodes address on its own. Writing emits
 * partnerName and adds address only when it is non-null, so a null address round-trips as a
 * missing key.
 */
package com.cyvilio.torrilor.api.data.model

import com.cyvilio.network.common.DefaultJsonConfiguration
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@Suppress("SpellCheckingInspection")
object PartnerDetailsDtoSerializer : KSerializer<PartnerDetailsDto> {

    /**
     * Element order sets the indices used in serialize: partnerName is 0 and address is 1.
     */
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.cyvilio.torrilor.api.data.model.PartnerDetailsDto") {
            element("partnerName", JsonElement.serializer().descriptor, isOptional = false)
            element("address", JsonElement.serializer().descriptor, isOptional = false)
        }

    override fun deserialize(decoder: Decoder): PartnerDetailsDto {
        // Only JSON decoders are accepted; any other format fails with SerializationException.
        val input = decoder as? JsonDecoder
            ?: throw SerializationException("Expected JsonInput for ${decoder::class}")
        val jsonObj = input.decodeJsonElement() as? JsonObject
            ?: throw SerializationException("Expected JsonObject for ${input.decodeJsonElement()::class}")

        val json = DefaultJsonConfiguration.json.value
        // A missing partnerName key throws NoSuchElementException from getValue, and a
        // non-primitive value fails in jsonPrimitive.
        val partnerName = jsonObj.getValue("partnerName").jsonPrimitive.content
        // An absent address key gives null. A present value must be a JSON object; it is turned
        // back into text and decoded with the shared Json instance, not with the settings of the
        // calling decoder.
        val address = jsonObj["address"]?.let {
            json.decodeFromString(
                AddressDto.serializer(),
                it.jsonObject.toString()
            )
        }

        return PartnerDetailsDto(partnerName, address)
    }

    override fun serialize(encoder: Encoder, value: PartnerDetailsDto) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.partnerName)
        if (value.address != null) {
            output.encodeSerializableElement(descriptor, 1, AddressDto.serializer(), value.address)
        }
        output.endStructure(descriptor)
    }
}
