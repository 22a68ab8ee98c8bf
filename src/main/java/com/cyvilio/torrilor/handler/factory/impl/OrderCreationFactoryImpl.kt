/*
 * Picks and builds the command handler that creates an order from the user selection that the
 * shared order-flow state manager currently holds. It reads that selection once and requires a
 * selected product. It builds one network-error callback for both branches: mapped no-internet
 * errors post one action event, and timeout or server-connect errors post another. Every other
 * error kind is ignored. Manual handlers get the product id alone. Automatic handlers also get the
 * point of interest, the payment method and the first ItemId and ItemAmount attributes.
 */
package com.cyvilio.torrilor.handler.factory.impl

import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.torrilor.api.core.utils.NetworkErrorMapper
import com.cyvilio.torrilor.api.core.utils.TopUpActionEventResult
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.presentation.model.PriceEntity
import com.cyvilio.torrilor.handler.commands.CommandHandler
import com.cyvilio.torrilor.handler.commands.impl.CreateAutomaticOrderHandler
import com.cyvilio.torrilor.handler.commands.impl.CreateManualOrderHandler
import com.cyvilio.torrilor.station_flows.helper.OrderBasicInteractor
import com.cyvilio.rydpaysdk.inner_flow.LibraryOrderFlowDataStateManager
import com.cyvilio.rydpaysdk.sdk.models.OrderAttributes

/**
 * Builds the order-creation handler for the current user selection: automatic products (pre-pay)
 * are created with the chosen fuel type or plug and amount, manual ones (post-pay, wash) with the
 * product alone.
 */
class OrderCreationFactoryImpl(
    private val orderBasicInteractor: OrderBasicInteractor,
    private val libraryOrderFlowDataStateManager: LibraryOrderFlowDataStateManager,
) {

    /**
     * Call this only after a product has been chosen. A null selectedProductId makes checkNotNull
     * throw IllegalStateException with the given message.
     */
    fun getOrderCreationHandler(isAutomatic: Boolean): CommandHandler {
        // Every value passed to the handlers below is taken from this one snapshot of the
        // selection.
        val userSelection = libraryOrderFlowDataStateManager.getUserSelection()
        val productId = checkNotNull(userSelection.selectedProductId) { "there was no product selected" }
        // Retried network failures are shown as the same one-time events polling emits.
        val onNetworkError: (NetworkError) -> Unit = { networkError ->
            when (NetworkErrorMapper.mapNetworkError(networkError)) {
                is TorriLorError.NoInternetError ->
                    orderBasicInteractor.postActionEvent(TopUpActionEventResult.ResolvingInternetProblems)

                is TorriLorError.TimeoutError,
                is TorriLorError.ServerConnectError,
                -> orderBasicInteractor.postActionEvent(TopUpActionEventResult.ResolvingTimeoutProblems)

                else -> Unit
            }
        }

        if (!isAutomatic) {
            // The manual handler gets no attributes, POI or payment method. The same product id
            // fills both productId and productName.
            return CreateManualOrderHandler(
                productId = productId,
                productName = productId,
                orderFlowStateManager = libraryOrderFlowDataStateManager,
                orderBasicInteractor = orderBasicInteractor,
                errorHandler = onNetworkError,
            )
        }

        // Only the first ItemAmount counts, and without one the price stays null. For example, an
        // attribute with amount 1999, precision 2 and currency "EUR" becomes PriceEntity(1999, 2,
        // "EUR").
        val itemAmount = userSelection.attributes.filterIsInstance<OrderAttributes.ItemAmount>().firstOrNull()
        // fuelTypeId is null when the selection has no ItemId attribute. In that case the handler
        // is built with only the product, POI, payment method and price.
        return CreateAutomaticOrderHandler(
            productId = productId,
            poiId = userSelection.poiId,
            orderFlowDataStateManager = libraryOrderFlowDataStateManager,
            orderBasicInteractor = orderBasicInteractor,
            paymentMethodInformation = userSelection.paymentMethodInformation,
            // The fuel type (or, for EV, the plug) chosen as ItemId goes with the product.
            fuelTypeId = userSelection.attributes.filterIsInstance<OrderAttributes.ItemId>().firstOrNull()?.id,
            price = itemAmount?.let { PriceEntity(it.amount, it.precision, it.currency) },
            onError = onNetworkError,
        )
    }
}
