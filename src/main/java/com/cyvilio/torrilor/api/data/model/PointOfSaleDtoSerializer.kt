/*
 * Converts PointOfSaleDto to and from JSON by hand. deserialize takes the whole value as a
 * JsonObject, then decodes each field on its own by turning its sub-element back into a string and
 * parsing that with the shared Json instance. serialize writes the fields through the descriptor
 * in index order and leaves out null optional fields, so the keys it writes are ones deserialize
 * reads back. The element indices 0 to 11 in descriptor and in serialize must stay aligned, or
 * values are written under the wrong keys.
 */
package com.cyvilio.torrilor.api.data.model

import com.cyvilio.network.common.DefaultJsonConfiguration
import com.cyvilio.network.common.extension.fallback
import com.cyvilio.torrilor.api.data.model.products.ProductDto
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Custom serializer for PointOfSaleDto object.
 */
object PointOfSaleDtoSerializer : KSerializer<PointOfSaleDto> {

    /**
     * Every element is typed as JsonElement, so the descriptor supplies only key names, indices
     * and optional flags; the serializer for each field is chosen in serialize and deserialize.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.cyvilio.torrilor.api.data.model.PointOfSaleDto") {
        element("_id", JsonElement.serializer().descriptor, isOptional = false)
        element("status", JsonElement.serializer().descriptor, isOptional = false)
        element("products", JsonElement.serializer().descriptor, isOptional = true)
        element("supportedLoyaltyPrograms", JsonElement.serializer().descriptor, isOptional = true)
        element("partnerDetails", JsonElement.serializer().descriptor, isOptional = false)
        element("productOfferings", JsonElement.serializer().descriptor, isOptional = true)
        element("torriLorPoiLocation", JsonElement.serializer().descriptor, isOptional = true)
        element("openingHours", JsonElement.serializer().descriptor, isOptional = true)
        element("brand", JsonElement.serializer().descriptor, isOptional = false)
        element("features", JsonElement.serializer().descriptor, isOptional = false)
        element("feedbackUrl", JsonElement.serializer().descriptor, isOptional = true)
        element("extraInformationForCustomer", JsonElement.serializer().descriptor, isOptional = true)
    }

    override fun deserialize(decoder: Decoder): PointOfSaleDto {
        // Only JSON formats can use this serializer, because decoding relies on reading the raw
        // JsonElement tree.
        val input = decoder as? JsonDecoder ?: throw SerializationException("Expected JsonInput for ${decoder::class}")
        val jsonObject = input.decodeJsonElement() as? JsonObject ?: throw SerializationException("Expected JsonObject for ${input.decodeJsonElement()::class}")

        // All nested decodes below go through this one Json instance, so its settings apply to
        // every field type.
        val json = DefaultJsonConfiguration.json.value

        // A missing _id or status makes getValue throw, while other absent keys become null or a
        // default: productOfferings becomes an empty map, features an empty list and brand an
        // empty string. For example {"_id":"a1","status":"ONLINE","brand":"X"} yields id a1,
        // status ONLINE, brand X and null products. Strings are passed through
        // jsonPrimitive.toString, which keeps the quotes, so decodeFromString sees a JSON string
        // literal; id uses content, which drops them. A JSON null is skipped only for
        // partnerDetails; for the other array or object fields it fails the jsonArray or
        // jsonObject conversion. When both location keys exist, location wins.
        return PointOfSaleDto(
            id = jsonObject.getValue("_id").jsonPrimitive.content,
            status = json.decodeFromString(PosStatusDto.serializer().fallback(PosStatusDto.UNKNOWN), jsonObject.getValue("status").jsonPrimitive.toString()),
            products = jsonObject["products"]?.let { json.decodeFromString(ListSerializer(ProductDto.serializer()), it.jsonArray.toString()) },
            supportedLoyaltyPrograms = jsonObject["supportedLoyaltyPrograms"]?.let { json.decodeFromString(ListSerializer(String.serializer()), it.jsonArray.toString()) },
            partnerDetails = jsonObject["partnerDetails"]?.takeUnless { it is JsonNull }?.let { json.decodeFromString(PartnerDetailsDto.serializer(), it.jsonObject.toString()) },
            productOfferings = jsonObject["productOfferings"]?.let { it ->
                json.decodeFromString(
                    MapSerializer(
                        String.serializer(),
                        ListSerializer(ProductOfferingDto.serializer())
                    ),
                    it.jsonObject.toString()
                )
            } ?: emptyMap(),
            // read from the "location" key of the incoming JSON, or the "torriLorPoiLocation" key written by serialize
            torriLorPoiLocation = (jsonObject["location"] ?: jsonObject["torriLorPoiLocation"])?.let { json.decodeFromString(TorriLorPoiLocationDto.serializer(), it.jsonObject.toString()) },
            openingHours = jsonObject["openingHours"]?.let { json.decodeFromString(ListSerializer(RecurringDayWeekMonthPeriodDto.serializer()), it.jsonArray.toString()) },
            brand = jsonObject["brand"]?.let {  json.decodeFromString(String.serializer(), it.jsonPrimitive.toString()) } ?: "",
            features = jsonObject["features"]?.let { json.decodeFromString(ListSerializer(String.serializer()), it.jsonArray.toString()) }.orEmpty(),
            feedbackUrl = jsonObject["feedbackUrl"]?.let {  json.decodeFromString(String.serializer(), it.jsonPrimitive.toString()) },
            extraInformationForCustomer = jsonObject["extraInformationForCustomer"]?.let { json.decodeFromString(ExtraInformationForCustomerDto.serializer(), it.jsonObject.toString()) }
        )
    }

    /**
     * Writes only through descriptor indices, so each call must use the index whose name
     * deserialize reads. Null optional fields are left out rather than written as null, because
     * deserialize fails on a null for most of them.
     */
    override fun serialize(encoder: Encoder, value: PointOfSaleDto) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.id)
        // Uses the same fallback-wrapped serializer as deserialize, so both directions treat
        // status alike.
        composite.encodeSerializableElement(descriptor, 1, PosStatusDto.serializer().fallback(PosStatusDto.UNKNOWN), value.status)
        if (value.products != null) { composite.encodeSerializableElement(descriptor, 2, ListSerializer(ProductDto.serializer()), value.products) }
        if (value.supportedLoyaltyPrograms != null) { composite.encodeSerializableElement(descriptor, 3, ListSerializer(String.serializer()), value.supportedLoyaltyPrograms) }
        if (value.partnerDetails != null) { composite.encodeSerializableElement(descriptor, 4, PartnerDetailsDto.serializer(), value.partnerDetails) }
        // productOfferings is never null here and is always written, so an empty map goes out as
        // an empty object.
        composite.encodeSerializableElement(descriptor, 5, MapSerializer(String.serializer(), ListSerializer(ProductOfferingDto.serializer())), value.productOfferings)
        if (value.torriLorPoiLocation != null) { composite.encodeSerializableElement(descriptor, 6, TorriLorPoiLocationDto.serializer(), value.torriLorPoiLocation) }
        if (value.openingHours != null) { composite.encodeSerializableElement(descriptor, 7, ListSerializer(RecurringDayWeekMonthPeriodDto.serializer()), value.openingHours) }
        // brand is always written; a key missing on input was already turned into an empty string
        // by deserialize.
        composite.encodeStringElement(descriptor, 8, value.brand)
        composite.encodeSerializableElement(descriptor, 9, ListSerializer(String.serializer()), value.features)
        if (value.feedbackUrl != null) { composite.encodeStringElement(descriptor, 10, value.feedbackUrl) }
        if (value.extraInformationForCustomer != null) { composite.encodeSerializableElement(descriptor, 11, ExtraInformationForCustomerDto.serializer(), value.extraInformationForCustomer) }
        // Closes the object opened by beginStructure; every element must be encoded between the
        // two calls.
        composite.endStructure(descriptor)
    }
}
