/*
 * Defines a closed set of immutable command values, grouped into three internal sealed families
 * plus a standalone reset, so a `when` over TopUpCommand can be checked for exhaustiveness.
 */
package com.cyvilio.torrilor.api.core.utils

import com.cyvilio.torrilor.api.domain.model.orders.requests.UserDetails
import com.cyvilio.rydpaysdk.sdk.models.AuthorizeType
import com.cyvilio.rydpaysdk.sdk.models.OrderAttributes
import com.cyvilio.rydpaysdk.sdk.models.TopUpType

/**
 * The base type is public but every subclass is internal, so code outside the module can hold a
 * TopUpCommand but cannot construct one.
 */
sealed class TopUpCommand {

    internal sealed class SharedFlowsActions : TopUpCommand() {
        internal data class InitTopUp(
            val thingId: String,
            val poiId: String,
            val topUpType: TopUpType,
        ) : SharedFlowsActions()

        /**
         * Unlike InitTopUp, this carries an orderId in place of a thingId.
         */
        internal data class InitExistingTopUp(
            val poiId: String,
            val orderId: String,
            val topUpType: TopUpType,
        ) : SharedFlowsActions()

        internal data class AuthorizeOrder(
            val authorizeDataType: AuthorizeType,
            val userDetails: UserDetails?,
        ) : SharedFlowsActions()

        /**
         * Data objects are single instances with a readable toString.
         */
        internal data object ConfirmSca : SharedFlowsActions()

        internal data object EndOrder : SharedFlowsActions()
        internal data object CreateOrder : SharedFlowsActions()
        internal data class SelectProduct(val productId: String) : SharedFlowsActions()
        internal data class SelectAttribute(val orderAttribute: OrderAttributes) : SharedFlowsActions()
    }

    internal sealed class Action : TopUpCommand() {

        internal data object ConfirmHint : Action()
        internal data object Undo : Action()
        internal data class ApplyDiscount(
            val paymentMethodId: String,
        ) : Action()
    }

    internal sealed class PaymentActions : TopUpCommand() {
           internal data class ProcessPaymentWithPaypal(
            val paypalData: String,
        ) : PaymentActions()
    }

    /**
     * Both flags default to true, so Reset() requests both resets, while Reset(resetOrder = false)
     * keeps only the selection reset.
     */
    internal data class Reset(
        val resetUserSelections: Boolean = true,
        val resetOrder: Boolean = true,
    ) : TopUpCommand()
}
