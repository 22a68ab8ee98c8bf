/*
 * Turns each order-state callback of OrderFlow into one analytics event and passes it to the
 * analyticsTracker held by RydSharedDependencies. Each handler builds its event from the Order and
 * the UserPropertiesSelection; no handler reads orderFlowData. Missing ids, states and amounts
 * mostly fall back to empty strings, so event fields get text even for partly filled orders. The
 * class keeps no state, so the handlers can be called in any order and any number of times.
 */
package com.cyvilio.torrilor.station_flows.event_tracking

import com.cyvilio.ryd.analytics.sdk.events.torrilor.actions.AbnormalityEvent
import com.cyvilio.ryd.analytics.sdk.events.torrilor.states.AcquiredOrderEvent
import com.cyvilio.ryd.analytics.sdk.events.torrilor.states.AuthorizedOrderEvent
import com.cyvilio.ryd.analytics.sdk.events.torrilor.states.CreatedOrderEvent
import com.cyvilio.ryd.analytics.sdk.events.torrilor.states.OnProductReadyForInvoiceEvent
import com.cyvilio.ryd.analytics.sdk.events.torrilor.states.OrderCancelledEvent
import com.cyvilio.ryd.analytics.sdk.events.torrilor.states.OrderCompleteEvent
import com.cyvilio.ryd.analytics.sdk.events.torrilor.states.OrderFailedEvent
import com.cyvilio.ryd.analytics.sdk.events.torrilor.states.OrderPaymentPendingEvent
import com.cyvilio.ryd.analytics.sdk.events.torrilor.states.OrderProblemEvent
import com.cyvilio.ryd.analytics.sdk.events.torrilor.states.OrderProductPendingEvent
import com.cyvilio.ryd.analytics.sdk.events.torrilor.states.OrderRecoveringEvent
import com.cyvilio.ryd.analytics.sdk.events.torrilor.states.OrderRejectedEvent
import com.cyvilio.torrilor.api.core.model.OrderType
import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.torrilor.api.domain.model.product.ProductType
import com.cyvilio.torrilor.manager.OrderFlowData
import com.cyvilio.torrilor.manager.UserPropertiesSelection
import com.cyvilio.torrilor.sdk.env_config.RydSharedDependencies
import com.cyvilio.rydpaysdk.station_flows.OrderFlow

/**
 * The class has no fields, so one instance can serve many orders. Each handler reads the tracker
 * at call time, so a tracker set or cleared later takes effect on the next callback.
 */
class EventTrackingFlow : OrderFlow {
    override fun handleCreated(
        order: Order,
        orderFlowData: OrderFlowData,
        userPropertiesSelection: UserPropertiesSelection,
    ) {
        // When analyticsTracker is null, the safe call skips everything: no event object is built
        // and nothing is reported. The same holds in every handler below. An order without a
        // product reports productId "".
        RydSharedDependencies.analyticsTracker
            ?.trackEvent(
                OnProductReadyForInvoiceEvent(
                    orderId = order.id,
                    productId = order.product?.id ?: "",
                    currentOrderState = order.state.toString(),
                ),
            )
    }

    override fun handlePaymentPending(
        order: Order,
        orderFlowData: OrderFlowData,
        userPropertiesSelection: UserPropertiesSelection,
    ) {
        // poiId and thingId come from the user's selection, not from the order; each becomes ""
        // when unset.
        RydSharedDependencies.analyticsTracker
            ?.trackEvent(
                OrderRecoveringEvent(
                    orderId = order.id,
                    productId = order.product?.id ?: "",
                    poiId = userPropertiesSelection.poiId ?: "",
                    thingId = userPropertiesSelection.thingId ?: "",
                ),
            )
    }

    override fun handlePaymentAuthorized(
        order: Order,
        orderFlowData: OrderFlowData,
        userPropertiesSelection: UserPropertiesSelection,
    ) {
        // stateBeforeCancellation is the first entry of stateHistory, or "" when the history is
        // null or empty. productType has no fallback: on a null receiver Kotlin's toString gives
        // the text "null". So an order without a product reports productId "" but productType
        // "null".
        RydSharedDependencies.analyticsTracker
            ?.trackEvent(
                OrderCancelledEvent(
                    orderId = order.id,
                    productId = order.product?.id ?: "",
                    stateBeforeCancellation = order.stateHistory?.firstOrNull()?.toString() ?: "",
                    productType = order.product?.type.toString(),
                ),
            )
    }

    override fun handleProductPending(
        order: Order,
        orderFlowData: OrderFlowData,
        userPropertiesSelection: UserPropertiesSelection,
    ) {
        // Fields are derived as in handlePaymentAuthorized, plus poiId from the selection. A
        // history with several entries still reports only its first one as
        // stateBeforeCancellation.
        RydSharedDependencies.analyticsTracker
            ?.trackEvent(
                OrderRejectedEvent(
                    orderId = order.id,
                    productId = order.product?.id ?: "",
                    poiId = userPropertiesSelection.poiId ?: "",
                    stateBeforeCancellation = order.stateHistory?.firstOrNull()?.toString() ?: "",
                    productType = order.product?.type.toString(),
                ),
            )
    }

    override fun handleProductAcquired(
        order: Order,
        orderFlowData: OrderFlowData,
        userPropertiesSelection: UserPropertiesSelection,
    ) {
        // Field for field this matches handleProductPending, including the "null" productType when
        // there is no product.
        RydSharedDependencies.analyticsTracker
            ?.trackEvent(
                OrderProblemEvent(
                    orderId = order.id,
                    productId = order.product?.id ?: "",
                    poiId = userPropertiesSelection.poiId ?: "",
                    stateBeforeCancellation = order.stateHistory?.firstOrNull()?.toString() ?: "",
                    productType = order.product?.type.toString(),
                ),
            )
    }

    override fun handleReadyForInvoice(
        order: Order,
        orderFlowData: OrderFlowData,
        userPropertiesSelection: UserPropertiesSelection,
    ) {
        // The two screen names are local to this handler; other handlers reuse the same names for
        // different screens.
        val productScreenName = "ProductSelectionScreen"
        val paymentScreenName = "PaymentProcessingScreen"
        // expectedScreen is ProductSelectionScreen only for OrderType.MANUAL; every other order
        // type gets PaymentProcessingScreen. paymentMethodType is "" when either the payment
        // method information or its type is missing. isLoginSwitch is passed through unchanged.
        RydSharedDependencies.analyticsTracker
            ?.trackEvent(
                CreatedOrderEvent(
                    orderId = order.id,
                    poiId = userPropertiesSelection.poiId ?: "",
                    productId = order.product?.id ?: "",
                    currentOrderState = order.state.toString(),
                    isInteractionRequired = order.isUserInteractionUrlsPresent(),
                    selectedProductId = userPropertiesSelection.selectedProductId ?: "",
                    paymentMethodType = userPropertiesSelection.paymentMethodInformation?.paymentMethodType?.toString() ?: "",
                    productType = order.product?.type.toString(),
                    wasLoginSwitch = userPropertiesSelection.isLoginSwitch,
                    expectedScreen = if (order.type == OrderType.MANUAL) productScreenName else paymentScreenName,
                ),
            )
    }

    /**
     * orderType is the text form of order.type. interactionRequired is the result of
     * order.isUserInteractionUrlsPresent() at the moment of the callback.
     */
    override fun handleCompleted(
        order: Order,
        orderFlowData: OrderFlowData,
        userPropertiesSelection: UserPropertiesSelection,
    ) {
        // Here a MANUAL order expects SummaryScreen and any other type PaymentProcessingScreen.
        val productScreenName = "SummaryScreen"
        val paymentScreenName = "PaymentProcessingScreen"
        // paymentAmount is "" when any link from product down to netPrice is null. Otherwise
        // it is the amount exactly as stored, with no formatting.
        RydSharedDependencies.analyticsTracker
            ?.trackEvent(
                OrderPaymentPendingEvent(
                    orderId = order.id,
                    productId = order.product?.id ?: "",
                    poiId = userPropertiesSelection.poiId ?: "",
                    interactionRequired = order.isUserInteractionUrlsPresent(),
                    orderType = order.type.toString(),
                    paymentAmount = order.product?.attributes?.paymentAttributes?.netPrice?.amount ?: "",
                    expectedScreen = if (order.type == OrderType.MANUAL) productScreenName else paymentScreenName,
                ),
            )
    }

    override fun handleCanceled(
        order: Order,
        orderFlowData: OrderFlowData,
        userPropertiesSelection: UserPropertiesSelection,
    ) {
        // Derived as in handlePaymentAuthorized plus poiId: the first stateHistory entry or "",
        // and productType "null" when the order has no product.
        RydSharedDependencies.analyticsTracker
            ?.trackEvent(
                OrderFailedEvent(
                    orderId = order.id,
                    productId = order.product?.id ?: "",
                    poiId = userPropertiesSelection.poiId ?: "",
                    stateBeforeCancellation = order.stateHistory?.firstOrNull()?.toString() ?: "",
                    productType = order.product?.type.toString(),
                ),
            )
    }

    /**
     * With no poi selected and no product, the event carries only orderId and two empty strings.
     */
    override fun handleRejected(
        order: Order,
        orderFlowData: OrderFlowData,
        userPropertiesSelection: UserPropertiesSelection,
    ) {
        // productId is filled from the product id, or "" when there is no product.
        RydSharedDependencies.analyticsTracker
            ?.trackEvent(
                AbnormalityEvent(
                    orderId = order.id,
                    poiId = userPropertiesSelection.poiId ?: "",
                    productId = order.product?.id ?: "",
                ),
            )
    }

    override fun handleFailed(
        order: Order,
        orderFlowData: OrderFlowData,
        userPropertiesSelection: UserPropertiesSelection,
    ) {
        val productScreenName = "SuccessScreen"
        val paymentScreenName = "PaymentProcessingScreen"
        // order.product is read once, so productId and the screen check use the same value.
        val product = order.product
        // expectedScreen is PaymentProcessingScreen only when the order is MANUAL and its product
        // type is CAR_WASH. A MANUAL order with another product type or with no product, and any
        // non-MANUAL order, gets SuccessScreen.
        RydSharedDependencies.analyticsTracker
            ?.trackEvent(
                AcquiredOrderEvent(
                    orderId = order.id,
                    poiId = userPropertiesSelection.poiId ?: "",
                    productId = product?.id ?: "",
                    currentOrderState = order.state.toString(),
                    expectedScreen = if (order.type == OrderType.MANUAL && product?.type == ProductType.CAR_WASH) paymentScreenName else productScreenName,
                ),
            )
    }

    override fun handleProblem(
        order: Order,
        orderFlowData: OrderFlowData,
        userPropertiesSelection: UserPropertiesSelection,
    ) {
        // Reports the order's current state as text, with poiId from the selection or "".
        RydSharedDependencies.analyticsTracker
            ?.trackEvent(
                AuthorizedOrderEvent(
                    orderId = order.id,
                    poiId = userPropertiesSelection.poiId ?: "",
                    productId = order.product?.id ?: "",
                    currentOrderState = order.state.toString(),
                ),
            )
    }

    override fun handleUnknown(
        order: Order,
        orderFlowData: OrderFlowData,
        userPropertiesSelection: UserPropertiesSelection,
    ) {
        // Only the order is used. userPropertiesSelection is not read, so this event carries no
        // poiId.
        RydSharedDependencies.analyticsTracker
            ?.trackEvent(
                OrderCompleteEvent(
                    orderId = order.id,
                    productId = order.product?.id ?: "",
                    currentOrderState = order.state.toString(),
                ),
            )
    }

    override fun handleRecovering(
        order: Order,
        orderFlowData: OrderFlowData,
        userPropertiesSelection: UserPropertiesSelection,
    ) {
        // In this handler MANUAL orders get PaymentProcessingScreen and all other types get
        // ProductSelectionScreen.
        val productScreenName = "ProductSelectionScreen"
        val paymentScreenName = "PaymentProcessingScreen"
        // Unlike the other handlers, productType uses ?.toString() ?: "", so a missing product or
        // type yields "" here, not "null". totalAmount is the stored netPrice amount, or "" when
        // any link from product down to netPrice is null.
        RydSharedDependencies.analyticsTracker
            ?.trackEvent(
                OrderProductPendingEvent(
                    orderId = order.id,
                    productId = order.product?.id ?: "",
                    orderType = order.type.toString(),
                    productType = order.product?.type?.toString() ?: "",
                    expectedScreen = if (order.type == OrderType.MANUAL) paymentScreenName else productScreenName,
                    totalAmount = order.product?.attributes?.paymentAttributes?.netPrice?.amount ?: "",
                ),
            )
    }

    companion object
}
