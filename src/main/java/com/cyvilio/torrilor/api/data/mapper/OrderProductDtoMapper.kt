/*
 * Turns an OrderProductDto into a domain OrderProduct for the gas pump, car wash and EV charge
 * product types. transform checks the type, then builds attributes and extra data separately.
 * Attributes carry optional payment data and, for EV charging only, one charging detail per
 * discriminated price; extra data comes from the first redemption code. Unsupported types or
 * attribute subtypes throw IllegalArgumentException.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.orders.OrderProductAttributesDto
import com.cyvilio.torrilor.api.data.model.orders.OrderProductDto
import com.cyvilio.torrilor.api.domain.model.orders.EvChargingDetails
import com.cyvilio.torrilor.api.domain.model.orders.ItemType
import com.cyvilio.torrilor.api.domain.model.orders.OrderExtraData
import com.cyvilio.torrilor.api.domain.model.orders.OrderProduct
import com.cyvilio.torrilor.api.domain.model.orders.OrderProductAttributes
import com.cyvilio.torrilor.api.domain.model.orders.ProductSpecificAttributes
import com.cyvilio.torrilor.api.data.model.products.ProductTypeDto
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.datetime.Instant

object OrderProductDtoMapper {
    /**
     * Parses both strings as ISO-8601 instants and subtracts their whole epoch seconds, so
     * sub-second parts are ignored: a 10:00:00Z start and a 10:30:00Z end give 1800. A malformed
     * string makes Instant.parse throw, and an end before the start gives a negative value.
     */
    private fun calculateSecondsBetween(fromDate: String, toDate: String): Long {
        val instantFrom = Instant.parse(fromDate)
        val instantTo = Instant.parse(toDate)

        return instantTo.epochSeconds - instantFrom.epochSeconds
    }

    /**
     * Payment attributes are mapped when present and stay null otherwise, in all three branches.
     * Only the EvCharge subtype adds product-specific data, built from the product's discriminated
     * prices rather than from the attributes themselves; gas pump and wash get NoAttributes, and
     * any other subtype throws.
     */
    private fun getAttributes(orderProductDto: OrderProductDto) = when (val attributes = orderProductDto.attributes) {
        is OrderProductAttributesDto.GasPump -> {
            val orderProductPaymentAttributes = attributes
                .paymentAttributes
                ?.let { OrderProductPaymentAttributesDtoMapper.transform(it) }

            val productSpecificAttributes: ProductSpecificAttributes = ProductSpecificAttributes.NoAttributes

            OrderProductAttributes(
                paymentAttributes = orderProductPaymentAttributes,
                productSpecificAttributes = productSpecificAttributes,
            )
        }

        is OrderProductAttributesDto.EvCharge -> {
            val orderProductPaymentAttributes = attributes
                .paymentAttributes
                ?.let { OrderProductPaymentAttributesDtoMapper.transform(it) }

            val productSpecificAttributes: ProductSpecificAttributes =
                ProductSpecificAttributes.EvAttributes(
                    evChargingDetails = getEvChargingDetailsFromDiscriminatedPrices(orderProductDto)
                )

            OrderProductAttributes(
                paymentAttributes = orderProductPaymentAttributes,
                productSpecificAttributes = productSpecificAttributes,
            )
        }

        is OrderProductAttributesDto.WashProduct -> {
            val orderProductPaymentAttributes = attributes
                .paymentAttributes
                ?.let { OrderProductPaymentAttributesDtoMapper.transform(it) }

            val productSpecificAttributes: ProductSpecificAttributes = ProductSpecificAttributes.NoAttributes

            OrderProductAttributes(
                paymentAttributes = orderProductPaymentAttributes,
                productSpecificAttributes = productSpecificAttributes,
            )
        }

        else -> throw IllegalArgumentException("Invalid attributes: ${orderProductDto.attributes}")
    }

    /**
     * A null price list yields an empty list; otherwise each discriminated price becomes one entry
     * holding its unit price, type, unit and the seconds between its from and to dates.
     */
    private fun getEvChargingDetailsFromDiscriminatedPrices(orderProductDto: OrderProductDto): List<EvChargingDetails> {
        val discriminatedPriceDtos = orderProductDto.discriminatedPriceDto ?: return emptyList()

        return discriminatedPriceDtos.map { discriminatedPriceDto ->
            EvChargingDetails(
                amountPaid = PriceDtoMapper.transform(discriminatedPriceDto.unitPrice),
                timeChargedInSeconds = calculateSecondsBetween(discriminatedPriceDto.fromDate, discriminatedPriceDto.toDate),
                type = discriminatedPriceDto.type,
                unit = discriminatedPriceDto.unit,
            )
        }
    }

    /**
     * Only the first redemption code is used, and a null or empty list gives NoData. The expiry
     * text is rewritten from the input pattern to dd.MM.yyyy; because 'Z' is quoted it is matched
     * as a literal, so the time is read in the device's default time zone before the day is
     * formatted.
     */
    private fun getExtraData(orderProductDto: OrderProductDto): OrderExtraData {
        val redemptionCodes = orderProductDto.redemptionCodes
        if (!redemptionCodes.isNullOrEmpty()) {
            val code = redemptionCodes.first().code
            val expirationDateRaw = redemptionCodes.first().expirationDate

            // Stays empty when the raw expiry is empty or parsing fails, so WashExtraData can
            // carry an empty expiry.
            var expirationDateFormatted: String = ""
            if (expirationDateRaw.isNotEmpty()) {
                val inputFormatter = SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    Locale.getDefault(),
                )
                val outputFormatter = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

                // A parse error is printed and swallowed rather than propagated, so one bad expiry
                // does not abort the mapping of the product.
                try {
                    val date: Date? = inputFormatter.parse(expirationDateRaw)
                    expirationDateFormatted = date?.let { outputFormatter.format(it) }.orEmpty()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return OrderExtraData.WashExtraData(
                washCode = code,
                expiryDate = expirationDateFormatted,
            )
        } else {
            return OrderExtraData.NoData
        }
    }

    /**
     * require throws IllegalArgumentException for any type other than the three listed, before
     * attributes or extra data are built. itemType is null when either the DTO's itemType or its
     * itemId is null.
     */
    fun transform(orderProductDto: OrderProductDto): OrderProduct {
        require(
            orderProductDto.type ==
                    ProductTypeDto.GAS_PUMP ||
                    orderProductDto.type ==
                    ProductTypeDto.CAR_WASH ||
                    orderProductDto.type ==
                    ProductTypeDto.EV_CHARGE
        ) {
            "Invalid product type. Expected ${ProductTypeDto.GAS_PUMP} but received : ${orderProductDto.type}!"
        }

        val orderProductAttributes = getAttributes(orderProductDto)
        val orderProductExtraData = getExtraData(orderProductDto)

        return OrderProduct(
            id = orderProductDto.id,
            name = orderProductDto.name,
            type = ProductTypeDtoMapper.transform(orderProductDto.type),
            attributes = orderProductAttributes,
            orderExtraData = orderProductExtraData,
            itemType = orderProductDto.itemType?.itemId?.let {
                ItemType(
                    id = it
                )
            },
        )
    }
}
