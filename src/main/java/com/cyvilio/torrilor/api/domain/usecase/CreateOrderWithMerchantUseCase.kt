/*
 * Creates an order and then looks up a merchant, handing both to the caller as one
 * OrderWithMerchant. Two ApiWorkers share the repository: the create worker maps the domain
 * request to DTOs, and the merchant worker runs only when the created order is in state CREATED,
 * using the second half of the request pair. Any other state, or a failed merchant lookup, becomes
 * an OrderFailedError holding an overview of the order, while a failure to create the order goes
 * through NetworkErrorMapper.
 */
package com.cyvilio.torrilor.api.domain.usecase

import com.cyvilio.network.base.ApiWorker
import com.cyvilio.torrilor.api.core.model.OrderState
import com.cyvilio.torrilor.api.core.utils.NetworkErrorMapper
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.data.model.orders.requests.CreateOrderDto
import com.cyvilio.torrilor.api.data.model.orders.requests.CreateOrderProductDto
import com.cyvilio.torrilor.api.data.model.orders.requests.GetMerchantDto
import com.cyvilio.torrilor.api.domain.model.orders.Merchant
import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.torrilor.api.domain.model.orders.OrderWithMerchant
import com.cyvilio.torrilor.api.domain.model.orders.requests.CreateOrder
import com.cyvilio.torrilor.api.domain.model.orders.requests.GetMerchant
import com.cyvilio.torrilor.api.domain.repository.OrderRepository
import com.cyvilio.torrilor.api.presentation.mapper.OrderOverviewEntityMapper

class CreateOrderWithMerchantUseCase(private val orderRepository: OrderRepository) {

    /**
     * Copies the request into a CreateOrderDto, with one CreateOrderProductDto per product in the
     * same order, before calling the repository.
     */
    private val createOrderWorker = ApiWorker<Order, CreateOrder>(
        apiCall = { createOrder ->
            val createOrderDto = CreateOrderDto(
                    createOrder.poiId,
                    createOrder.pumpId,
                    createOrder.products.map {
                        CreateOrderProductDto(
                                it.productId,
                                it.amount
                        )
                    }
            )
            orderRepository.createOrder(createOrderDto)
        }
    )

    /**
     * Passes poiCountry and providerMethod through unchanged, so the GOOGLE_PAY default reaches
     * the DTO unless the caller sets another method.
     */
    private val getMerchantWorker = ApiWorker<Merchant, GetMerchant>(
            apiCall = { getMerchant ->
                val getMerchantDto = GetMerchantDto(getMerchant.poiCountry, getMerchant.providerMethod)
                orderRepository.getMerchant(getMerchantDto)
            }
    )

    /**
     * request.first drives order creation and request.second the merchant lookup; the lookup is
     * never made if creation fails or yields another state.
     */
    fun execute(
            onSuccess: (OrderWithMerchant) -> Unit,
            onError: (TorriLorError) -> Unit,
            request: Pair<CreateOrder, GetMerchant>
    ) {
        createOrderWorker.execute(
                onSuccess = {
                    order ->
                    when(order.state) {
                        OrderState.CREATED -> {
                            // Nested in the create callback so the lookup starts only after the
                            // order exists; its error is wrapped together with the order rather
                            // than passed through NetworkErrorMapper, and the message shows the
                            // error code and the state CREATED.
                            getMerchantWorker.execute(
                                    onSuccess = { merchant ->
                                        onSuccess(OrderWithMerchant(order, merchant))
                                    },
                                    onError = { error ->
                                        onError(
                                                TorriLorError.OrderFailedError(
                                                        -1,
                                                        "Merchant could not be determined (${error.code()}): ${order.state} when creating",
                                                        OrderOverviewEntityMapper.map(order, false)
                                                )
                                        )
                                    },
                                    params = request.second
                            )
                        }
                        else -> {
                            onError(TorriLorError.OrderFailedError(-1, "Unexpected order state: ${order.state} when creating", OrderOverviewEntityMapper.map(order, false)))
                        }
                    }
                },
                onError = { error ->
                    onError(NetworkErrorMapper.map(error))
                },
                params = request.first
        )
    }
}
