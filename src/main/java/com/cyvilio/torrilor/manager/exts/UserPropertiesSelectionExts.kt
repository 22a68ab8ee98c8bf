/*
 * Reads payment data from the selection's attributes, where the last PaymentInformation entry
 * wins; findPaymentMethodType fails loudly when it is missing, while findPaymentMethodInformation
 * returns null instead.
 */
package com.cyvilio.torrilor.manager.exts

import com.cyvilio.torrilor.api.core.model.PaymentMethodInformation
import com.cyvilio.torrilor.api.core.model.PaymentMethodType
import com.cyvilio.torrilor.manager.UserPropertiesSelection
import com.cyvilio.rydpaysdk.sdk.models.OrderAttributes

/**
 * Only the latest PaymentInformation attribute counts. With none, last() throws
 * NoSuchElementException, and a null type throws IllegalStateException.
 */
fun UserPropertiesSelection.findPaymentMethodType() : PaymentMethodType? {
    val paymentInformations = this.attributes.filterIsInstance<OrderAttributes.PaymentInformation>()

    if(paymentInformations.last().paymentMethodInformation.paymentMethodType == null) {
        throw IllegalStateException("Payment  method type null when trying to authorize")
    }

    // Filters again and gets the same entry; after the check above this never returns null despite
    // the nullable type.
    return this.attributes.filterIsInstance<OrderAttributes.PaymentInformation>().last().paymentMethodInformation.paymentMethodType
}

fun UserPropertiesSelection.findPaymentMethodInformation() : PaymentMethodInformation? {
    // lastOrNull gives null when no PaymentInformation exists, rather than throwing.
    return this.attributes.filterIsInstance<OrderAttributes.PaymentInformation>().lastOrNull()?.paymentMethodInformation
}
