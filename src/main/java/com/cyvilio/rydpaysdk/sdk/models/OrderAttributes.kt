/*
 * Values a caller attaches to an order, one subclass per kind: item, payment method, amount, car,
 * odometer reading and loyalty number.
 */
package com.cyvilio.rydpaysdk.sdk.models

import com.cyvilio.torrilor.api.core.model.PaymentMethodInformation

public sealed class OrderAttributes {

    public data class ItemId(val id: String) : OrderAttributes()

    public data class PaymentInformation(
        public val paymentMethodInformation: PaymentMethodInformation
    ) : OrderAttributes()

    /**
     * The amount is kept as text, with its precision and currency carried alongside it.
     */
    public data class ItemAmount(
        public val amount: String,
        public val precision: Int,
        public val currency: String
    ) : OrderAttributes()

    public data class CarId(val carId: String) : OrderAttributes()

    /**
     * Odometer reading in meters, so 12.5 km is 12500.
     */
    public data class CarOdometer(val carOdometerInMeters: Long) : OrderAttributes()

    /**
     * The loyalty card number the user adds for this purchase.
     */
    public data class Loyalty(val loyaltyNumber: String) : OrderAttributes()
}
