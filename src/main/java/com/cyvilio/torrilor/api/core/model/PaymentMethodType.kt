/*
 * Payment method kinds, each carrying a display label in type.
 */
package com.cyvilio.torrilor.api.core.model

enum class PaymentMethodType(val type: String) {
    OTHER("Other"),
    GOOGLE("Google Pay"),
    APPLE("Apple Pay"),
    AMAZON("Amazon Pay"),
    PAYPAL("Paypal"),
}
