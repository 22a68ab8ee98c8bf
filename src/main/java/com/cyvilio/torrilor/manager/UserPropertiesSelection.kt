/*
 * Holds the choices made during one order flow as an immutable value; every field has a default,
 * so UserPropertiesSelection() means nothing chosen yet, with topUpType NOT_DECIDED, and changes
 * are made through copy().
 */
package com.cyvilio.torrilor.manager

import com.cyvilio.torrilor.api.core.model.PaymentMethodInformation
import com.cyvilio.rydpaysdk.sdk.models.OrderAttributes
import com.cyvilio.rydpaysdk.sdk.models.TopUpType

data class UserPropertiesSelection(
    val selectedProductId: String? = null,
    val paypalData: String? = null,
    val selectedProductIsAutomatic: Boolean = false,
    val paymentMethodInformation: PaymentMethodInformation? = null,
    val attributes: List<OrderAttributes> = listOf(),
    val isLoginSwitch: Boolean = false,
    val topUpType: TopUpType = TopUpType.NOT_DECIDED,
    val enableAuthorizationRequiredPaypal: Boolean = false,
    val thingId: String? = null,
    val poiId: String? = null,
    val userConfirmedHint: Boolean = false,
    val carOdometerInMeters: Long? = null
)
