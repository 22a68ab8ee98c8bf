package com.cyvilio.torrilor.api.presentation.base

import com.cyvilio.torrilor.api.core.model.PaymentMethodInformation
import com.cyvilio.torrilor.api.presentation.model.PriceEntity

/**
 * Every method returns Unit and only sends a command. Callers see the outcome through the
 * TopUpState flow, not through return values.
 */
interface TopUpController {

    /**
     * Signals that the pre-selection has started.
     */
    fun startPreSelection()

    /**
     * Initiates the top up for the given [thingId] and [poiId].
     */
    fun initTopUp(thingId: String, poiId: String)

    /**
     * Authorizes a manual order with the given [PaymentMethodInformation].
     */
    fun authorizeManualOrder(
        thingId: String? = null,
        poiId: String? = null,
        information: PaymentMethodInformation?
    )

    /**
     * Creates an automatic order for the given [pumpId].
     */
    fun createAutomaticOrder(
        pumpId: String,
        thingId: String?,
        price: PriceEntity,
        information: PaymentMethodInformation?,
        poiCountry: String?
    )

    /**
     * Create manual order request.
     */
    fun createManualOrder(pumpId: String)

    /**
     * Authorizes the automatic order.
     */
    fun authorizeAutomaticOrder(
        thingId: String?,
        poiId: String?
    )

    /**
     * Acquires the order.
     */
    fun acquireOrder()

    /**
     * Resets the order flow.
     */
    fun reset()

}
