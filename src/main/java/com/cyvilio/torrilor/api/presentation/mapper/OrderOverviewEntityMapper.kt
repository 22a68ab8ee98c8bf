/*
 * Builds the overview entity shown for one order in a single pass over the domain Order. The total
 * is chosen first: the discounted total when discounts are allowed and vouchers exist, otherwise
 * the product's total price. That one choice feeds both finalAmountPaid and totalToPay. Enums are
 * translated value by value, nested domain objects become entities, and prices go through
 * PriceEntityMapper. Missing nested data becomes null, an empty list, or a NoDetails, NotAvailable
 * or NoAttributes placeholder.
 */
package com.cyvilio.torrilor.api.presentation.mapper

import com.cyvilio.torrilor.api.core.model.OrderState
import com.cyvilio.torrilor.api.core.model.OrderType
import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.torrilor.api.domain.model.orders.OrderExtraData
import com.cyvilio.torrilor.api.domain.model.orders.ProductSpecificAttributes
import com.cyvilio.torrilor.api.domain.model.product.ProductType
import com.cyvilio.torrilor.api.presentation.model.InteractionUrlsEntity
import com.cyvilio.torrilor.api.presentation.model.LoyaltyEntity
import com.cyvilio.torrilor.api.presentation.model.OrderOverviewDetails
import com.cyvilio.torrilor.api.presentation.model.OrderOverviewEntity
import com.cyvilio.torrilor.api.presentation.model.OrderPaymentAttributesEntity
import com.cyvilio.torrilor.api.presentation.model.OrderStateEntity
import com.cyvilio.torrilor.api.presentation.model.OrderTotalPayment
import com.cyvilio.torrilor.api.presentation.model.OrderTypeEntity
import com.cyvilio.torrilor.api.presentation.model.ProductSpecificAttributesEntity
import com.cyvilio.torrilor.api.presentation.model.VoucherEntity

object OrderOverviewEntityMapper {
    /**
     * useDiscounts defaults to true. Passing false shows the undiscounted product price even when
     * vouchers are attached.
     */
    fun toOrderOverviewEntity(
        order: Order,
        useDiscounts: Boolean = true
    ): OrderOverviewEntity {
        // Null when the order has no product, the product has no attributes, or those have no
        // payment attributes.
        val originalPrice = order.product?.attributes?.paymentAttributes?.totalPrice
        val discountedPrice = order.totalAfterDiscounts
        // For example, with useDiscounts true and one voucher, the discounted total is used. With
        // a null or empty voucher list, or with useDiscounts false, the original price is used,
        // and it may be null.
        val totalPrice = if (useDiscounts && !order.vouchers.isNullOrEmpty()) {
            discountedPrice
        } else originalPrice

        // Only wash extra data yields details. NoData, a null product or null extra data, and any
        // other subtype all map to NoDetails.
        val details = when (val details = order.product?.orderExtraData) {
            OrderExtraData.NoData -> OrderOverviewDetails.NoDetails

            is OrderExtraData.WashExtraData -> OrderOverviewDetails.WashOrderOverview(
                details.washCode,
                details.expiryDate
            )

            else -> OrderOverviewDetails.NoDetails
        }

        return OrderOverviewEntity(
            id = order.id,
            thingId = order.thingId,
            state = when (order.state) {
                // The when has no else branch, so each new OrderState value must be mapped here
                // before the code compiles.
                OrderState.UNKNOWN -> OrderStateEntity.UNKNOWN
                OrderState.COMPLETED -> OrderStateEntity.COMPLETED
                OrderState.CREATED -> OrderStateEntity.CREATED
                OrderState.CANCELED -> OrderStateEntity.CANCELED
                OrderState.REJECTED -> OrderStateEntity.REJECTED
                OrderState.FAILED -> OrderStateEntity.FAILED
                OrderState.PROBLEM -> OrderStateEntity.PROBLEM
                OrderState.PAYMENT_AUTHORIZED -> OrderStateEntity.PAYMENT_AUTHORIZED
                OrderState.PAYMENT_PENDING -> OrderStateEntity.PAYMENT_PENDING
                OrderState.PRODUCT_ACQUIRED -> OrderStateEntity.PRODUCT_ACQUIRED
                OrderState.PRODUCT_PENDING -> OrderStateEntity.PRODUCT_PENDING
                OrderState.READY_FOR_INVOICE -> OrderStateEntity.READY_FOR_INVOICE
                // RECOVERING is the one state not mapped to a same-named entity value; it is shown
                // as UNKNOWN.
                OrderState.RECOVERING -> OrderStateEntity.UNKNOWN
            },
            type = when (order.type) {
                // Exhaustive like the state mapping, so a new OrderType value needs a branch here.
                OrderType.AUTOMATIC -> OrderTypeEntity.AUTOMATIC
                OrderType.MANUAL -> OrderTypeEntity.MANUAL
                OrderType.UNKNOWN -> OrderTypeEntity.UNKNOWN
            },
            productName = order.product?.name,
            vouchers = when (val vouchers = order.vouchers) {
                // A null voucher list gives no vouchers, as an empty one does.
                null -> emptyList()
                else -> vouchers.mapNotNull {
                    // Vouchers without payment attributes are dropped. For example, three vouchers
                    // where one lacks them give two entities, each with its payment description
                    // and with its payment total as the discount.
                    when (val payment = it.paymentAttributes) {
                        null -> null
                        else -> VoucherEntity(
                            name = it.name,
                            provider = it.provider,
                            description = payment.description,
                            discount = PriceEntityMapper.toPriceEntity(payment.totalPrice)
                        )
                    }
                }
            },
            finalAmountPaid = when (totalPrice) {
                // NotAvailable when no total could be chosen; totalToPay below holds the same
                // price, or null in that case.
                null -> OrderTotalPayment.NotAvailable
                else -> OrderTotalPayment.Available(PriceEntityMapper.toPriceEntity(totalPrice))
            },
            totalToPay = totalPrice?.let { PriceEntityMapper.toPriceEntity(it) },
            paymentAttributes = when (val attrs = order.product?.attributes) {
                null -> null
                else -> {
                    // The entity's marketingName is filled from the payment description, not from
                    // a product name.
                    when (val payment = attrs.paymentAttributes) {
                        null -> null
                        else -> OrderPaymentAttributesEntity(
                            marketingName = payment.description,
                            netPrice = PriceEntityMapper.toPriceEntity(payment.netPrice),
                            taxClass = payment.taxClass,
                            unitPrice = PriceEntityMapper.toPriceEntity(payment.unitPrice),
                            totalPrice = PriceEntityMapper.toPriceEntity(payment.totalPrice),
                            quantity = payment.quantity,
                            quantityUnit = payment.unit,
                            productSpecificAttributes = when (attrs.productSpecificAttributes) {
                                is ProductSpecificAttributes.EvAttributes -> ProductSpecificAttributesEntity.EvAttributes(
                                    chargingAmounts = attrs.productSpecificAttributes
                                        .evChargingDetails
                                        .filter { evChargingDetail -> evChargingDetail.type == "ENERGY" }
                                        .map { it.toEvChargingDetailsEntity() },
                                    parkingAmounts = attrs.productSpecificAttributes
                                        .evChargingDetails
                                        .filter { evChargingDetail -> evChargingDetail.type == "PARKING_TIME" }
                                        .map { it.toEvChargingDetailsEntity() },
                                    oneTimeFeeAmounts = attrs.productSpecificAttributes
                                        .evChargingDetails
                                        .filter { evChargingDetail -> evChargingDetail.type == "FLAT" }
                                        .map { it.toEvChargingDetailsEntity() },
                                    timeTariffAmounts = attrs.productSpecificAttributes
                                        .evChargingDetails
                                        .filter { evChargingDetail -> evChargingDetail.type == "TIME" }
                                        .map { it.toEvChargingDetailsEntity() }
                                )
                                // EV charging details are split by their type string into energy,
                                // parking-time, flat-fee and time-tariff lists, each keeping list
                                // order. A detail with any other type lands in none of them.
                                // NoAttributes and null both give NoAttributes.
                                ProductSpecificAttributes.NoAttributes, null -> ProductSpecificAttributesEntity.NoAttributes
                            }
                        )
                    }
                }
            },
            orderOverviewDetails = details,
            productType = order.product?.type ?: ProductType.UNKNOWN,
            interactionUrls = when (val interactionUrls = order.userInteraction?.interactionUrls) {
                // Null when the order has no user interaction or that interaction has no URLs;
                // otherwise start, success and error are copied.
                null -> null
                else -> InteractionUrlsEntity(
                    start = interactionUrls.start,
                    success = interactionUrls.success,
                    error = interactionUrls.error
                )
            },
            loyalties = when (val loyaltyItems = order.loyaltyItems) {
                // A null loyalty list gives an empty list. The loyalty provider is kept as the
                // entity provider.
                null -> emptyList()
                else -> loyaltyItems.map {
                    // One loyalty entity per item, in the original order, with amount and program
                    // name copied unchanged.
                    LoyaltyEntity(
                        provider = it.provider,
                        amount = it.amount,
                        programName = it.programName
                    )
                }
            }
        )
    }
}
