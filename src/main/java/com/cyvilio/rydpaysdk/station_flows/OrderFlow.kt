/*
 * Declares thirteen order handlers, one for each status named in its method names, and all of them
 * take the same three arguments: the order, its flow data and the user's property selection. An
 * implementation reacts to whichever status it is given, and every handler returns nothing.
 */
package com.cyvilio.rydpaysdk.station_flows

import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.torrilor.manager.OrderFlowData
import com.cyvilio.torrilor.manager.UserPropertiesSelection

/**
 * The handlers share one signature, so one implementation can forward the same order, flow data
 * and selection from any status handler to a common helper.
 */
interface OrderFlow {

    fun handleCreated(order: Order, orderFlowData: OrderFlowData, userPropertiesSelection: UserPropertiesSelection)

    fun handlePaymentPending(order: Order, orderFlowData: OrderFlowData, userPropertiesSelection: UserPropertiesSelection)

    fun handlePaymentAuthorized(order: Order, orderFlowData: OrderFlowData, userPropertiesSelection: UserPropertiesSelection)

    fun handleProductPending(order: Order, orderFlowData: OrderFlowData, userPropertiesSelection: UserPropertiesSelection)

    fun handleProductAcquired(order: Order, orderFlowData: OrderFlowData, userPropertiesSelection: UserPropertiesSelection)

    fun handleReadyForInvoice(order: Order, orderFlowData: OrderFlowData, userPropertiesSelection: UserPropertiesSelection)

    fun handleCompleted(order: Order, orderFlowData: OrderFlowData, userPropertiesSelection: UserPropertiesSelection)

    fun handleCanceled(order: Order, orderFlowData: OrderFlowData, userPropertiesSelection: UserPropertiesSelection)

    fun handleRejected(order: Order, orderFlowData: OrderFlowData, userPropertiesSelection: UserPropertiesSelection)

    fun handleFailed(order: Order, orderFlowData: OrderFlowData, userPropertiesSelection: UserPropertiesSelection)

    fun handleProblem(order: Order, orderFlowData: OrderFlowData, userPropertiesSelection: UserPropertiesSelection)

    /**
     * handleUnknown takes the same inputs as the named statuses, so a status that fits none of
     * them can still be handed to the flow.
     */
    fun handleUnknown(order: Order, orderFlowData: OrderFlowData, userPropertiesSelection: UserPropertiesSelection)

    fun handleRecovering(order: Order, orderFlowData: OrderFlowData, userPropertiesSelection: UserPropertiesSelection)
}
