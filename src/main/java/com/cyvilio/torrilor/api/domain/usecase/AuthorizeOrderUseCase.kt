/*
 * Authorizes an existing order and accepts the response only when the returned order is in a
 * usable state. execute first runs the worker, whose block maps the AuthorizeOrder to a DTO and
 * calls the repository with the order id. The ApiResult is turned into a TorriLorResult, with a
 * 409 fallback for an Error without a body. A Success is then checked against the order's state
 * and may be replaced by an error.
 */
package com.cyvilio.torrilor.api.domain.usecase

import com.cyvilio.network.base.workers.RydApiRetryWorker
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.torrilor.api.core.model.OrderState
import com.cyvilio.torrilor.api.core.utils.NetworkErrorMapper
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.data.mapper.AuthorizeOrderDtoMapper
import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.torrilor.api.domain.model.orders.requests.AuthorizeOrder
import com.cyvilio.torrilor.api.domain.repository.OrderRepository
import com.cyvilio.torrilor.api.presentation.mapper.OrderOverviewEntityMapper
import com.cyvilio.rydpaysdk.common.TorriLorResult

class AuthorizeOrderUseCase(
    private val orderRepository: OrderRepository
) {
    private val authorizeOrderWorker = RydApiRetryWorker(
        block = { params: AuthorizeParams ->
            val dto = AuthorizeOrderDtoMapper.transform(params.authorizeOrder)
            return@RydApiRetryWorker orderRepository.authorizeOrder(params.orderId, dto)
        }
    )

    /**
     * Both inputs are bundled into one value because the worker's block takes a single parameter.
     */
    data class AuthorizeParams(val orderId: String, val authorizeOrder: AuthorizeOrder)

    suspend fun execute(params: AuthorizeParams): TorriLorResult<Order, TorriLorError> {
        // This is a var because the state check below may overwrite a Success with an Error.
        var result: TorriLorResult<Order, TorriLorError> = when (
            val response = authorizeOrderWorker.execute(params = params)
        ) {
            is ApiResult.Error -> {
                val networkError = response.error ?: NetworkError.HTTPError(409, "Error", Unit)
                val controllerError = NetworkErrorMapper.mapNetworkError(networkError)
                TorriLorResult.Error(controllerError)
            }

            is ApiResult.Failure -> {
                val controllerError = NetworkErrorMapper.mapNetworkError(response.exception)
                TorriLorResult.Error(controllerError)
            }

            is ApiResult.Success -> TorriLorResult.Success(response.data)
        }

        if (result is TorriLorResult.Success) {
            val order = result.data
            when (order.state) {
                OrderState.PAYMENT_AUTHORIZED -> {
                    // Authorized, the result is passed on unchanged
                }

                // For example, a PAYMENT_PENDING order whose userInteraction is null, or whose
                // isRequired is false, becomes OrderUnrecoverableError. The same order with
                // isRequired true stays a Success.
                OrderState.CREATED, OrderState.PAYMENT_PENDING -> {
                    // Still pending: only acceptable while a user interaction is required
                    if (order.userInteraction?.isRequired != true) {
                        result = TorriLorResult.Error(TorriLorError.OrderUnrecoverableError)
                    }
                }

                else -> {
                    // Every other state becomes OrderFailedError with code -1 and the order's
                    // overview entity. The error message names the unexpected state.
                    result = TorriLorResult.Error(
                        TorriLorError.OrderFailedError(
                            -1,
                            "Unexpected order state: ${order.state} when acquiring",
                            OrderOverviewEntityMapper.toOrderOverviewEntity(order)
                        )
                    )
                }
            }
        }
        return result
    }
}
