package com.cyvilio.torrilor.handler.commands.impl

import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.torrilor.api.core.model.OrderPersistence
import com.cyvilio.torrilor.api.core.model.ProductLockState
import com.cyvilio.torrilor.api.core.model.ProductMaxAmount
import com.cyvilio.torrilor.api.core.utils.OrderData
import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.torrilor.api.domain.model.orders.requests.CreateOrder
import com.cyvilio.torrilor.api.domain.model.orders.requests.CreateOrderProduct
import com.cyvilio.torrilor.api.domain.model.product.ProductType
import com.cyvilio.torrilor.api.domain.usecase.CreateOrderUseCase
import com.cyvilio.torrilor.handler.commands.CommandHandler
import com.cyvilio.torrilor.inner_flow.LibraryFlowStateManagerImpl
import com.cyvilio.torrilor.sdk.TorriLor
import com.cyvilio.torrilor.station_flows.helper.OrderBasicInteractor
import com.cyvilio.rydpaysdk.common.TorriLorResult
import com.cyvilio.rydpaysdk.inner_flow.LibraryOrderFlowDataStateManager
import com.cyvilio.rydpaysdk.sdk.models.TopUpType

/**
 * Creates an order for exactly one product. While the request runs, a [TopUpState.ProductSupplying]
 * state is published; on success the created order is written into the flow data and persisted
 * locally, on failure the order is failed with the returned error.
 *
 * @property productId the single product that is ordered.
 * @property productName the name given to the published top-up product (wash package or pump).
 * @property orderFlowStateManager read for the user selection; receives the created order.
 * @property orderBasicInteractor publishes states, fails the order and provides the storage.
 * @property errorHandler called by the create-order use case on network errors.
 */
class CreateManualOrderHandler(
    private val productId: String,
    private val productName: String,
    private val orderFlowStateManager: LibraryOrderFlowDataStateManager,
    private val orderBasicInteractor: OrderBasicInteractor,
    private val errorHandler: (NetworkError) -> Unit,
) : CommandHandler {
    private val createOrderUseCase: CreateOrderUseCase =
        TorriLor.getTorriLorDI().useCases.createOrderUseCase.value

    override suspend fun handle() {
        // Throws ClassCastException unless the manager is a LibraryFlowStateManagerImpl; the impl
        // is needed for userSelection and updateFlowDataWith.
        val currentStateManager = orderFlowStateManager as LibraryFlowStateManagerImpl
        val userSelection = currentStateManager.getUserSelection()
        // Both ids must already be in the user selection; a missing one throws
        // IllegalStateException before any state is published or request sent.
        val thingId = checkNotNull(userSelection.thingId) { "there was no thingId set" }
        val selectedPoiId = checkNotNull(userSelection.poiId) { "there was no poiId set" }

        // A null amount means no amount is requested for this product.
        val products = listOf(
            CreateOrderProduct(
                productId = productId,
                fuelTypeId = null,
            ),
        )
        val order = CreateOrder(
            thingId = thingId,
            carOdometerInMeters = userSelection.carOdometerInMeters,
            poiId = selectedPoiId,
            products = products,
            autoAcquire = false,
        )

        // The order does not exist until the request below returns, so the supplying state carries
        // no order data.
        val orderData = OrderData.NotCreatedYet
        val topUpType = userSelection.topUpType
        // Only WASH and FUEL are supported; any other type throws before the request is sent. The
        // product gets the constructor's productName.
        val topUpProduct = when (topUpType) {
            TopUpType.WASH -> TopUpState.TopUpProduct.Wash(
                productName = productName,
                lockState = ProductLockState.Locked,
            )

            TopUpType.FUEL -> TopUpState.TopUpProduct.Fuel(
                productName = productName,
                lockState = ProductLockState.Locked,
                maxAmount = ProductMaxAmount.NotApplicable,
            )

            else -> error(
                "Can't build a top product for type $topUpType",
            )
        }
        val productSupplyingState = TopUpState.ProductSupplying(
            orderData = orderData,
            topUpProduct = topUpProduct,
        )
        // Published before the request so the supplying state is visible while the call runs.
        orderBasicInteractor.publishState(productSupplyingState)

        when (
            val result = createOrderUseCase.execute(order, errorHandler)
        ) {
            is TorriLorResult.Error -> {
                // The order is failed with the use case's own error, marked as a payment error.
                orderBasicInteractor.failOrder(torriLorError = result.error, resetState = true)
            }

            is TorriLorResult.Success -> {
                // The flow data must hold the created order before it is persisted locally.
                currentStateManager.updateFlowDataWith {
                    copy(order = result.data)
                }
                orderBasicInteractor.storage.saveOrderPersistence(
                    OrderPersistence(
                        orderId = result.data.id,
                        poiId = selectedPoiId,
                        timeStamp = System.currentTimeMillis(),
                        authorizePrice = null,
                        paymentMethodInformation = null,
                        orderType = result.data.type,
                        productType = result.data.product?.type ?: ProductType.UNKNOWN,
                    ),
                )
            }
        }
    }
}
