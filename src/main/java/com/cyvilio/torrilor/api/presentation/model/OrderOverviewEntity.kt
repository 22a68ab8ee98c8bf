/*
 * Immutable snapshot of one order for presentation, bundling its state, type, vouchers, payments,
 * loyalties, product type and a details variant.
 */
package com.cyvilio.torrilor.api.presentation.model

import com.cyvilio.torrilor.api.domain.model.product.ProductType

/**
 * Only productEmergencyPhoneNumber has a default, so callers must pass every other field, null
 * included for the nullable ones.
 */
data class OrderOverviewEntity(
    val id: String,
    val thingId: String,
    val state: OrderStateEntity,
    val type: OrderTypeEntity,
    val productName: String?,
    val vouchers: List<VoucherEntity>,
    val totalToPay: PriceEntity?,
    val finalAmountPaid: OrderTotalPayment,
    val paymentAttributes: OrderPaymentAttributesEntity?,
    val interactionUrls: InteractionUrlsEntity?,
    val loyalties: List<LoyaltyEntity>,
    val orderOverviewDetails: OrderOverviewDetails,
    val productType: ProductType,
    val productEmergencyPhoneNumber: String? = null,
)
