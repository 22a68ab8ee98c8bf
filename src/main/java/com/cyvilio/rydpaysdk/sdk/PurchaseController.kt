package com.cyvilio.rydpaysdk.sdk

import com.cyvilio.rydpaysdk.sdk.models.AuthorizeType
import com.cyvilio.rydpaysdk.sdk.models.OrderAttributes
import com.cyvilio.torrilor.api.domain.model.orders.requests.UserDetails

/**
 * Main layer of library's functionality.
 */
interface PurchaseController {
    fun selectProduct(productId: String)

    fun createOrder()

    fun selectAttribute(attribute: OrderAttributes)

    /**
     * Adds an attribute to the order being built without another selection step.
     */
    fun updateOrderAttribute(attribute: OrderAttributes)

    fun authorize(userDetails: UserDetails? = null, authorizeDataType: AuthorizeType)

    /**
     * An EV plug is the product chosen at a charger.
     */
    fun choosePlug(plugId: String)

    /**
     * Stops the running order (fuelling or charging).
     */
    fun cancelOrder()
}
