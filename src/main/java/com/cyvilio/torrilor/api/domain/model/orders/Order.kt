package com.cyvilio.torrilor.api.domain.model.orders

import com.cyvilio.torrilor.api.core.model.OrderHistoryState
import com.cyvilio.torrilor.api.core.model.OrderState
import com.cyvilio.torrilor.api.core.model.OrderType
import com.cyvilio.torrilor.api.data.model.orders.OrderStateHistoryItem
import com.cyvilio.torrilor.api.domain.model.Price
import com.cyvilio.torrilor.api.domain.model.product.ProductType

data class Order(
    val id: String,
    val type: OrderType,
    val state: OrderState,
    val stateHistory: List<OrderStateHistoryItem>? = null,
    val error: OrderError? = null,
    val product: OrderProduct? = null,
    val vouchers: List<Voucher>? = null,
    val userInteraction: Interaction? = null,
    val loyaltyItems: List<Loyalty>? = null,
    val totalDiscounts: Price? = null,
    val totalBeforeDiscounts: Price? = null,
    val totalAfterDiscounts: Price? = null,
    val thingId: String,
    val orderStatus: OrderStatus
) {

    /**
     * Get the creation date of the first product supplying state from history, or an empty string
     */
    val supplyingCreatedDate: String
        get() {
            // Takes the earliest matching entry in list order. A null history or one without a
            // supplying entry gives "", so callers must read an empty string as "not supplying".
            return stateHistory?.firstOrNull { it.state == OrderHistoryState.PRODUCT_SUPPLYING }?.createdAt ?: ""
        }

    fun isUserInteractionUrlsPresent(): Boolean {
        // Interaction URLs count only before payment completes, in CREATED or PAYMENT_PENDING. In
        // any other state this returns false even when URLs exist.
        if ((state == OrderState.CREATED) || (state == OrderState.PAYMENT_PENDING))  {
            if (userInteraction?.interactionUrls != null) {
                return true
            }
        }
        return false
    }

    /**
     * Checks if order can be healed. Returns true if:
     * - order state is [OrderState.PROBLEM]
     * - order status type is [OrderStatusType.PROCESSING] and subtype is [OrderStatusSubtype.PROCESSING_PRODUCT_UNKNOWN_STATUS]
     */
    fun canOrderBeHealed(): Boolean {
        // All three checks must hold; PROBLEM state alone never returns true.
        if (this.state == OrderState.PROBLEM) {
            if (this.orderStatus.type == OrderStatusType.PROCESSING) {
                if (this.orderStatus.subtype == OrderStatusSubtype.PROCESSING_PRODUCT_UNKNOWN_STATUS) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Checks if order transition should be done to stale while polling depending on order type and order product type
     */
    fun canOrderStaleWhilePolling(): Boolean {
        return when (this.type) {
            // Enum constants are singletons, so identity comparison matches equality here.
            OrderType.MANUAL -> this.state === OrderState.CREATED
            // True only for EV charge orders still pending that never reached supplying in
            // history; a null product gives false.
            OrderType.AUTOMATIC -> this.state === OrderState.PRODUCT_PENDING && !this.isProductSupplying && this.product?.type === ProductType.EV_CHARGE
            else -> false
        }
    }

    /**
     * Checks if at least one state from history is product supplying
     * @return true if supplying is in progress, false otherwise
     */
    val isProductSupplying: Boolean
        get() = stateHistory?.any { it.state === OrderHistoryState.PRODUCT_SUPPLYING } ?: false

    /**
     * Checks if payment authorization has started
     * @return true if PAYMENT_AUTHORIZATION_STARTED status is present in stateHistory, otherwise return false
     */
    val isAuthorizationStarted: Boolean
        get() = stateHistory?.any { it.state === OrderHistoryState.PAYMENT_AUTHORIZATION_STARTED } ?: false

    /**
     *  Checks if at least one state from history is product acquired
     */
    fun wasProductAcquired(): Boolean =
        stateHistory?.any { it.state === OrderHistoryState.PRODUCT_ACQUIRED } ?: false
}
