/*
 * Converts OrderProductDto to and from JSON by hand, because the shape of the "attributes" object
 * depends on the product's "type" value. Decoding reads the whole input as a JsonObject and
 * decodes "type" first, then uses it to pick the attributes serializer. The optional lists and the
 * fuel type are decoded only when their keys are present. Encoding writes the descriptor's element
 * indices in order, makes the same type-driven attributes choice and leaves out null optional
 * fields. Nested values are decoded with the shared DefaultJsonConfiguration instance.
 */
package com.cyvilio.torrilor.api.data.model.orders

import com.cyvilio.network.common.DefaultJsonConfiguration
import com.cyvilio.network.common.extension.fallback
import com.cyvilio.torrilor.api.data.model.DiscriminatedPriceDto
import com.cyvilio.torrilor.api.data.model.products.ItemTypeDto
import com.cyvilio.torrilor.api.data.model.products.ProductTypeDto
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object OrderProductDtoSerializer : KSerializer<OrderProductDto> {

    /**
     * Element indices 0 to 6 here are the indices serialize passes when it writes each field, so
     * reordering these entries means changing those calls too; the last three are optional because
     * serialize may skip them.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.cyvilio.torrilor.api.data.model.orders.OrderProductDto") {
            element("_id", JsonElement.serializer().descriptor, isOptional = false)
            element("name", JsonElement.serializer().descriptor, isOptional = false)
            element("type", JsonElement.serializer().descriptor, isOptional = false)
            element("attributes", JsonElement.serializer().descriptor, isOptional = false)
            element("redemptionCodes", JsonElement.serializer().descriptor, isOptional = true)
            element("discriminatedPrices", JsonElement.serializer().descriptor, isOptional = true)
            element("fuelType", JsonElement.serializer().descriptor, isOptional = true)
        }

    override fun deserialize(decoder: Decoder): OrderProductDto {
        // Only a JSON decoder exposes the raw element tree, which is needed to read "type" before
        // choosing how to read "attributes"; any other format fails here.
        val input = decoder as? JsonDecoder
            ?: throw SerializationException("Expected JsonInput for ${decoder::class}")
        val json = input.decodeJsonElement() as? JsonObject
            ?: throw SerializationException("Expected JsonObject for ${input.decodeJsonElement()::class}")

        val conf = DefaultJsonConfiguration.json.value
        val id = json.getValue("_id").jsonPrimitive.content
        val name = json.getValue("name").jsonPrimitive.content
        // Calling toString on the primitive keeps its quotes, so a value such as "X" stays a JSON
        // string literal that the enum serializer, wrapped with fallback(UNKNOWN), can decode.
        val type = conf.decodeFromString(ProductTypeDto.serializer().fallback(ProductTypeDto.UNKNOWN), json.getValue("type").jsonPrimitive.toString())

        // The attributes payload depends on the product type
        val attributes: OrderProductAttributesDto = when (type) {
            ProductTypeDto.GAS_PUMP -> conf.decodeFromString(OrderProductAttributesDto.GasPump.serializer(), json.get("attributes").toString())
            ProductTypeDto.CAR_WASH -> conf.decodeFromString(OrderProductAttributesDto.WashProduct.serializer(), json.get("attributes").toString())
            ProductTypeDto.EV_CHARGE -> conf.decodeFromString(OrderProductAttributesDto.EvCharge.serializer(), json.get("attributes").toString())
            // UNKNOWN yields the Unknown object without reading "attributes" at all, so any
            // payload under that key is accepted for this type.
            ProductTypeDto.UNKNOWN -> OrderProductAttributesDto.Unknown
        }
        // A missing key gives null; a present key must hold an array, because jsonArray throws
        // otherwise; the array is turned back into text and decoded as a list.
        val redemptionCodes = json["redemptionCodes"]?.let { e ->
            val array = e.jsonArray
            conf.decodeFromString(ListSerializer(WashRedemptionCodes.serializer()), array.toString())
        }
        val discriminatedPriceDto = json["discriminatedPrices"]?.let { e ->
            val array = e.jsonArray
            conf.decodeFromString(ListSerializer(DiscriminatedPriceDto.serializer()), array.toString())
        }
        // When present, fuelType must be a JSON object; it is decoded into ItemTypeDto and stored
        // as itemType.
        val itemType = json["fuelType"]?.let { e ->
            val objectElement = e.jsonObject
            conf.decodeFromString(ItemTypeDto.serializer(), objectElement.toString())
        }
        return OrderProductDto(id, name, type, attributes, redemptionCodes, discriminatedPriceDto, itemType)
    }

    override fun serialize(encoder: Encoder, value: OrderProductDto) {
        // Each field must be written with the index the descriptor assigns it, between
        // beginStructure and the matching endStructure at the end.
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.name)
        output.encodeSerializableElement(descriptor, 2, ProductTypeDto.serializer().fallback(ProductTypeDto.UNKNOWN), value.type)
        // attributes must be the subclass that matches type; for example, a CAR_WASH product that
        // carries GasPump attributes fails the cast with a ClassCastException.
        when (value.type) {
            ProductTypeDto.GAS_PUMP -> output.encodeSerializableElement(descriptor, 3, OrderProductAttributesDto.GasPump.serializer(), value.attributes as OrderProductAttributesDto.GasPump)
            ProductTypeDto.CAR_WASH -> output.encodeSerializableElement(descriptor, 3, OrderProductAttributesDto.WashProduct.serializer(), value.attributes as OrderProductAttributesDto.WashProduct)
            ProductTypeDto.EV_CHARGE -> output.encodeSerializableElement(descriptor, 3, OrderProductAttributesDto.EvCharge.serializer(), value.attributes as OrderProductAttributesDto.EvCharge)
            else -> output.encodeSerializableElement(descriptor, 3, OrderProductAttributesDto.Unknown.serializer(), value.attributes as OrderProductAttributesDto.Unknown)
        }
        // Null optional fields are skipped entirely, so the key is absent from the output and
        // deserialize reads it back as null.
        value.redemptionCodes?.let { output.encodeSerializableElement(descriptor, 4, ListSerializer(WashRedemptionCodes.serializer()), it) }
        value.discriminatedPriceDto?.let { output.encodeSerializableElement(descriptor, 5, ListSerializer(DiscriminatedPriceDto.serializer()), it) }
        value.itemType?.let { output.encodeSerializableElement(descriptor, 6, ItemTypeDto.serializer(), it) }
        output.endStructure(descriptor)
    }
}
