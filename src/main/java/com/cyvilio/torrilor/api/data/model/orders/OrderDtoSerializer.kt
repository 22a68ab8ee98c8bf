/*
 * Converts OrderDto to and from JSON by hand, using a 14-element class descriptor whose element
 * indexes are what serialize writes each field under. serialize walks the fields in index order:
 * id and thingId go out as plain strings, the rest through their own serializers, and each
 * nullable field that is null is left out. deserialize accepts only a JsonDecoder and reads the
 * whole object as a JsonObject. It then turns each nested element back into text and decodes it
 * with the shared Json from DefaultJsonConfiguration. type and state use the same fallback-wrapped
 * enum serializers in both directions.
 */
package com.cyvilio.torrilor.api.data.model.orders

import com.cyvilio.network.common.DefaultJsonConfiguration
import com.cyvilio.network.common.extension.fallback
import com.cyvilio.torrilor.api.core.model.OrderState
import com.cyvilio.torrilor.api.data.model.OrderStatusDto
import com.cyvilio.torrilor.api.data.model.PriceDto
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object OrderDtoSerializer : KSerializer<OrderDto> {

    /**
     * Every element is given the JsonElement descriptor, so the descriptor records only names,
     * order and optional flags, not the real field types. The position of each element, from 0 for
     * _id to 13 for status, is the index serialize passes. Adding or reordering elements therefore
     * means renumbering the encode calls.
     */
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.cyvilio.torrilor.api.data.model.orders.OrderDto") {
        element("_id", JsonElement.serializer().descriptor, isOptional = false)
        element("thingId", JsonElement.serializer().descriptor, isOptional = false)
        element("type", JsonElement.serializer().descriptor, isOptional = false)
        element("state", JsonElement.serializer().descriptor, isOptional = false)
        element("products", JsonElement.serializer().descriptor, isOptional = true)
        element("vouchers", JsonElement.serializer().descriptor, isOptional = true)
        element("stateHistory", JsonElement.serializer().descriptor, isOptional = false)
        element("error", JsonElement.serializer().descriptor, isOptional = false)
        element("userInteraction", JsonElement.serializer().descriptor, isOptional = true)
        element("loyaltyItems", JsonElement.serializer().descriptor, isOptional = true)
        element("totalDiscounts", JsonElement.serializer().descriptor, isOptional = true)
        element("totalBeforeDiscounts", JsonElement.serializer().descriptor, isOptional = true)
        element("totalAfterDiscounts", JsonElement.serializer().descriptor, isOptional = true)
        element("status", JsonElement.serializer().descriptor, isOptional = false)
    }

    /**
     * Fields are encoded in index order. A null optional is skipped, so its key is missing from
     * the output rather than written as null; for example, an order with vouchers == null produces
     * no vouchers key at all.
     */
    override fun serialize(encoder: Encoder, value: OrderDto) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor = descriptor, index = 0, value = value.id)
        encodeStringElement(descriptor = descriptor, index = 1, value = value.thingId)
        // This is the same fallback-wrapped serializer that deserialize uses for type, so the
        // written value is read back through the same path.
        encodeSerializableElement(
            descriptor = descriptor,
            index = 2,
            serializer = OrderTypeDto.serializer().fallback(OrderTypeDto.UNKNOWN),
            value = value.type,
        )
        encodeSerializableElement(
            descriptor = descriptor,
            index = 3,
            serializer = OrderState.serializer().fallback(OrderState.UNKNOWN),
            value = value.state,
        )
        value.products?.let {
            encodeSerializableElement(
                descriptor = descriptor,
                index = 4,
                serializer = ListSerializer(OrderProductDto.serializer()),
                value = it,
            )
        }
        value.vouchers?.let {
            encodeSerializableElement(
                descriptor = descriptor,
                index = 5,
                serializer = ListSerializer(VoucherDto.serializer()),
                value = it,
            )
        }
        // stateHistory (index 6) and status (index 13) are non-null in OrderDto and are always
        // written.
        encodeSerializableElement(
            descriptor = descriptor,
            index = 6,
            serializer = ListSerializer(OrderStateHistoryItem.serializer()),
            value = value.stateHistory,
        )
        value.error?.let {
            encodeSerializableElement(
                descriptor = descriptor,
                index = 7,
                serializer = OrderErrorDto.serializer(),
                value = it,
            )
        }
        value.userInteraction?.let {
            encodeSerializableElement(
                descriptor = descriptor,
                index = 8,
                serializer = InteractionDto.serializer(),
                value = it,
            )
        }
        value.loyaltyItems?.let {
            encodeSerializableElement(
                descriptor = descriptor,
                index = 9,
                serializer = ListSerializer(LoyaltyDto.serializer()),
                value = it,
            )
        }
        value.totalDiscounts?.let {
            encodeSerializableElement(
                descriptor = descriptor,
                index = 10,
                serializer = PriceDto.serializer(),
                value = it,
            )
        }
        value.totalBeforeDiscounts?.let {
            encodeSerializableElement(
                descriptor = descriptor,
                index = 11,
                serializer = PriceDto.serializer(),
                value = it,
            )
        }
        value.totalAfterDiscounts?.let {
            encodeSerializableElement(
                descriptor = descriptor,
                index = 12,
                serializer = PriceDto.serializer(),
                value = it,
            )
        }
        encodeSerializableElement(
            descriptor = descriptor,
            index = 13,
            serializer = OrderStatusDto.serializer(),
            value = value.status,
        )
    }

    override fun deserialize(decoder: Decoder): OrderDto {
        // Only JSON formats can decode an order, because the rest of this method works on
        // JsonElement trees; any other decoder gets a SerializationException.
        val input = decoder as? JsonDecoder ?: throw SerializationException(
            "Expected JsonInput for ${decoder::class}"
        )
        // A top-level JSON array or primitive is rejected here, so only an object reaches the
        // field lookups.
        val jsonObject = input.decodeJsonElement() as? JsonObject ?: throw SerializationException(
            "Expected JsonObject for ${input.decodeJsonElement()::class}"
        )
        // getValue throws NoSuchElementException for a missing key, so _id, thingId, type, state
        // and stateHistory are required. jsonPrimitive and jsonArray throw
        // IllegalArgumentException when the JSON kind differs. id and thingId use content, which
        // drops the quotes ("abc" gives abc). type and state use toString, which keeps them, so
        // the enum serializer receives a JSON string literal such as "A" with its quotes.
        with(jsonObject) {
            // Nested values are decoded with this shared Json instance, not with input.json, so
            // its settings apply to them instead of the caller's.
            val json = DefaultJsonConfiguration.json.value

            // For the three totals, a missing key makes this["…"] null, whose toString() is the
            // text null. The nullable PriceDto serializer turns that text, or an explicit JSON
            // null, into a null field. status goes through the same text route with a non-nullable
            // serializer, so when it is missing the text null is handed to OrderStatusDto's
            // serializer.
            return OrderDto(
                id = getValue("_id").jsonPrimitive.content,
                thingId = getValue("thingId").jsonPrimitive.content,
                type = json.decodeFromString(
                    deserializer = OrderTypeDto.serializer().fallback(OrderTypeDto.UNKNOWN),
                    string = getValue("type").jsonPrimitive.toString(),
                ),
                state = json.decodeFromString(
                    deserializer = OrderState.serializer().fallback(OrderState.UNKNOWN),
                    string = getValue("state").jsonPrimitive.toString(),
                ),
                products = this["products"]?.let {
                    // Only a missing key yields null here. A key present with a JSON null is a
                    // JsonNull, and jsonArray throws IllegalArgumentException on it; the same
                    // holds for vouchers and loyaltyItems below.
                    json.decodeFromString(
                        deserializer = ListSerializer(OrderProductDto.serializer()),
                        string = it.jsonArray.toString(),
                    )
                },
                vouchers = this["vouchers"]?.let {
                    json.decodeFromString(
                        deserializer = ListSerializer(VoucherDto.serializer()),
                        string = it.jsonArray.toString(),
                    )
                },
                stateHistory = json.decodeFromString(
                    deserializer = ListSerializer(OrderStateHistoryItem.serializer()),
                    string = getValue("stateHistory").jsonArray.toString(),
                ),
                error = this["error"]?.let {
                    // error and userInteraction must be JSON objects when present, because
                    // jsonObject throws for any other kind before the generated serializer runs.
                    json.decodeFromString(
                        deserializer = OrderErrorDto.serializer(),
                        string = it.jsonObject.toString(),
                    )
                },
                userInteraction = this["userInteraction"]?.let {
                    json.decodeFromString(
                        deserializer = InteractionDto.serializer(),
                        string = it.jsonObject.toString(),
                    )
                },
                loyaltyItems = this["loyaltyItems"]?.let {
                    json.decodeFromString(
                        deserializer = ListSerializer(LoyaltyDto.serializer()),
                        string = it.jsonArray.toString(),
                    )
                },
                totalAfterDiscounts = json.decodeFromString(
                    deserializer = PriceDto.serializer().nullable,
                    string = this["totalAfterDiscounts"].toString(),
                ),
                totalDiscounts = json.decodeFromString(
                    deserializer = PriceDto.serializer().nullable,
                    string = this["totalDiscounts"].toString(),
                ),
                totalBeforeDiscounts = json.decodeFromString(
                    deserializer = PriceDto.serializer().nullable,
                    string = this["totalBeforeDiscounts"].toString(),
                ),
                status = json.decodeFromString(
                    deserializer = OrderStatusDto.serializer(),
                    string = this["status"]?.jsonObject.toString(),
                ),
            )
        }
    }
}
