/*
 * Bundles values for an automatic order: productId, paymentMethodInformation and amount are
 * required; paypalData and itemId may be null.
 */
package com.cyvilio.torrilor.manager.exts

import com.cyvilio.torrilor.api.core.model.PaymentMethodInformation
import com.cyvilio.torrilor.api.presentation.model.PriceEntity

data class RequiredAutomaticParams(
    val productId: String,
    val paypalData: String?,
    val paymentMethodInformation: PaymentMethodInformation,
    val itemId: String?,
    val amount: PriceEntity
)
