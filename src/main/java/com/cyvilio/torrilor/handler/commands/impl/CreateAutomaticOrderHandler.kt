/*
 * Creates an order for the selected product and records it in both shared flow state and
 * persistent storage. handle first clears any previous order and publishes a processing state with
 * no order yet. It then builds a CreateOrder from the user selection (thing, odometer, POI) and
 * the constructor's product and fuel type. The use case's onError is forwarded to the constructor
 * callback, and a failed result goes to failOrder. On success the new order, plus an authorization
 * request when a price was given, goes into flow data before the order is saved.
 */
package com.cyvilio.torrilor.handler.commands.impl

import com.cyvilio.torrilor.api.domain.model.orders.requests.AuthorizeOrder
import com.cyvilio.torrilor.api.presentation.mapper.PriceEntityMapper
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.torrilor.api.core.model.OrderPersistence
import com.cyvilio.torrilor.api.core.model.PaymentMethodInformation
import com.cyvilio.torrilor.api.core.utils.OrderData
import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.torrilor.api.domain.model.orders.requests.CreateOrder
import com.cyvilio.torrilor.api.domain.model.orders.requests.CreateOrderProduct
import com.cyvilio.torrilor.api.domain.model.product.ProductType
import com.cyvilio.torrilor.api.domain.usecase.CreateOrderUseCase
import com.cyvilio.torrilor.api.presentation.model.PriceEntity
import com.cyvilio.torrilor.handler.commands.CommandHandler
import com.cyvilio.torrilor.inner_flow.LibraryFlowStateManagerImpl
import com.cyvilio.torrilor.sdk.TorriLor
import com.cyvilio.torrilor.station_flows.helper.OrderBasicInteractor
import com.cyvilio.rydpaysdk.common.TorriLorResult
import com.cyvilio.rydpaysdk.inner_flow.LibraryOrderFlowDataStateManager

class CreateAutomaticOrderHandler(
    private val productId: String,
    private val poiId: String?,
    private val orderFlowDataStateManager: LibraryOrderFlowDataStateManager,
    private val orderBasicInteractor: OrderBasicInteractor,
    private val paymentMethodInformation: PaymentMethodInformation?,
    private val fuelTypeId: String?,
    private val price: PriceEntity?,
    private val onError: (NetworkError) -> Unit,
) : CommandHandler {

    /**
     * Resolved from the TorriLor dependency container when the handler is constructed.
     */
    private val createOrderUseCase: CreateOrderUseCase = TorriLor.getTorriLorDI().useCases.createOrderUseCase.value

    override suspend fun handle() {
        (orderFlowDataStateManager as LibraryFlowStateManagerImpl).apply {

            // Cleared first so a stale order from an earlier attempt is not visible while the new
            // one is created; if creation fails, order stays null.
            updateFlowDataWith { copy(order = null) }

            // NotCreatedYet matches the order that was just cleared.
            orderBasicInteractor.publishState(
                TopUpState.PaymentProcessing(OrderData.NotCreatedYet, productId)
            )

            val userSelection = getUserSelection()
            // error throws IllegalStateException out of handle after the processing state has been
            // published; failOrder is not called on this path.
            val thingId = userSelection.thingId ?: error("there was no thingId set")
            // This local poiId from the selection shadows the constructor parameter and is the one
            // used for the order and the persisted record.
            val poiId = userSelection.poiId ?: error("there was no poiId set")
            val newOrder = CreateOrder(
                thingId = thingId,
                carOdometerInMeters = userSelection.carOdometerInMeters,
                poiId = poiId,
                products = listOf(
                    CreateOrderProduct(
                        productId = productId,
                        fuelTypeId = fuelTypeId,
                    )
                )
            )

            // A failed result is handed to failOrder with the error and true.
            when (val result = createOrderUseCase.execute(
                createOrder = newOrder,
                onError = { networkError ->
                    onError(networkError)
                }
            )) {
                is TorriLorResult.Error -> orderBasicInteractor.failOrder(result.error, true)
                is TorriLorResult.Success -> {
                    // The created order goes into flow data before it is persisted. The persisted
                    // record uses the current time in milliseconds and ProductType.UNKNOWN when
                    // the order has no product.
                    // A pre-pay order is authorized for the chosen amount with the chosen method.
                    updateFlowDataWith {
                        // authorizeOrder is replaced only when a price was given; otherwise the
                        // value already in flow data is kept.
                        copy(
                            order = result.data,
                            authorizeOrder = price?.let {
                                // The stored PriceEntity is converted back to a domain Price; a
                                // missing payment method gives an empty paymentMethodId.
                                AuthorizeOrder(
                                    authorizePrice = PriceEntityMapper.toPrice(it),
                                    paymentMethodId = paymentMethodInformation?.paymentMethodId.orEmpty(),
                                )
                            } ?: authorizeOrder,
                        )
                    }

                    // Saved after flow data is updated. The price is kept as the nullable
                    // presentation entity, and the POI comes from the user selection.
                    orderBasicInteractor.storage.saveOrderPersistence(
                        OrderPersistence(
                            orderId = result.data.id,
                            poiId = poiId,
                            timeStamp = System.currentTimeMillis(),
                            authorizePrice = price,
                            paymentMethodInformation = paymentMethodInformation,
                            orderType = result.data.type,
                            productType = result.data.product?.type ?: ProductType.UNKNOWN
                        )
                    )
                }
            }
        }
    }
}
