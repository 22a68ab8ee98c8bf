/*
 * Reads and writes ProductDto as JSON by hand, so that the shape of the attributes object can
 * depend on the facility value. Decoding needs a JsonDecoder. It loads the whole object as a tree,
 * reads _id and name as text, and decodes facility first. It then picks the attribute serializer
 * from facility and decodes partnerDetails last. Encoding follows the same order through the five
 * descriptor indices, chooses the attribute serializer from value.facility, and leaves out index 4
 * when partnerDetails is null.
 */
package com.cyvilio.torrilor.api.data.model.products

import com.cyvilio.network.common.DefaultJsonConfiguration
import com.cyvilio.network.common.extension.fallback
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object ProductDtoSerializer : KSerializer<ProductDto> {

    /**
     * Element indices 0 to 4 follow this order, and serialize passes these same indices to each
     * encode call.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.cyvilio.torrilor.api.data.model.products.ProductDto") {
        element("_id", JsonElement.serializer().descriptor, isOptional = false)
        element("name", JsonElement.serializer().descriptor, isOptional = false)
        element("facility", JsonElement.serializer().descriptor, isOptional = false)
        element("attributes", JsonElement.serializer().descriptor, isOptional = false)
        element("partnerDetails", JsonElement.serializer().descriptor, isOptional = false)
    }

    override fun deserialize(decoder: Decoder): ProductDto {
        // Only JSON formats can use the tree-based reading below, so any other decoder throws.
        val jsonDecoder = decoder as? JsonDecoder ?: throw SerializationException("Expected JsonInput for ${decoder::class}")
        val jsonElement = jsonDecoder.decodeJsonElement()
        val jsonObject = jsonElement as? JsonObject ?: throw SerializationException("Expected JsonObject for ${jsonDecoder.decodeJsonElement()::class}")
        val json = DefaultJsonConfiguration.json.value
        // getValue throws NoSuchElementException when _id or name is missing, and jsonPrimitive
        // throws when the value is an object or array.
        val id = jsonObject.getValue("_id").jsonPrimitive.content
        val name = jsonObject.getValue("name").jsonPrimitive.content
        // toString on the primitive keeps its quotes, so a facility of PUMP becomes the text
        // "PUMP". That is a valid JSON string for the enum serializer wrapped by fallback with
        // UNKNOWN.
        val facility = json.decodeFromString(ProductFacilityDto.serializer().fallback(ProductFacilityDto.UNKNOWN), jsonObject.getValue("facility").jsonPrimitive.toString())
        // UNKNOWN never reads attributes, so it accepts any attributes value. For the other
        // branches, an absent attributes key arrives as the text null.
        val attributes = when(facility) {
            ProductFacilityDto.PUMP -> json.decodeFromString(ProductAttributesDto.GasPump.serializer(), jsonObject["attributes"].toString())
            ProductFacilityDto.WASH -> json.decodeFromString(ProductAttributesDto.WashAvailableItemsWrapper.serializer(), jsonObject["attributes"].toString())
            ProductFacilityDto.CHARGER -> json.decodeFromString(ProductAttributesDto.EvCharger.serializer(), jsonObject["attributes"].toString())
            ProductFacilityDto.UNKNOWN -> ProductAttributesDto.Unknown
        }
        // An absent key or a JSON null gives null, but a non-object value throws.
        val partnerDetails = jsonObject["partnerDetails"]?.takeUnless { it is JsonNull }?.let { json.decodeFromString(PartnerDetailsDto.serializer(), it.jsonObject.toString()) }

        return ProductDto(id, name, facility, attributes, partnerDetails)
    }

    override fun serialize(encoder: Encoder, value: ProductDto) {
        val compositeOutput = encoder.beginStructure(descriptor)
        compositeOutput.encodeStringElement(descriptor, 0, value.id)
        compositeOutput.encodeStringElement(descriptor, 1, value.name)
        compositeOutput.encodeSerializableElement(descriptor, 2, ProductFacilityDto.serializer().fallback(ProductFacilityDto.UNKNOWN), value.facility)
        // The cast must agree with value.facility: a PUMP product holding wash attributes throws
        // ClassCastException here.
        when(value.facility) {
            ProductFacilityDto.PUMP -> compositeOutput.encodeSerializableElement(descriptor, 3, ProductAttributesDto.GasPump.serializer(), value.attributes as ProductAttributesDto.GasPump)
            ProductFacilityDto.WASH -> compositeOutput.encodeSerializableElement(descriptor, 3, ProductAttributesDto.WashAvailableItemsWrapper.serializer(), value.attributes as ProductAttributesDto.WashAvailableItemsWrapper)
            ProductFacilityDto.CHARGER -> compositeOutput.encodeSerializableElement(descriptor, 3, ProductAttributesDto.EvCharger.serializer(), value.attributes as ProductAttributesDto.EvCharger)
            ProductFacilityDto.UNKNOWN -> compositeOutput.encodeSerializableElement(descriptor, 3, ProductAttributesDto.serializer(), value.attributes)
        }

        // A null partnerDetails writes no element 4, and deserialize reads that back as null.
        value.partnerDetails?.let {
            compositeOutput.encodeSerializableElement(descriptor, 4, PartnerDetailsDto.serializer(), it)
        }
        compositeOutput.endStructure(descriptor)
    }
}
