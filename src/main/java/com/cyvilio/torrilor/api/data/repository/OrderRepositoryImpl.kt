package com.cyvilio.torrilor.api.data.repository

import com.cyvilio.network.common.NetworkClient
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.network.common.model.NetworkMethod
import com.cyvilio.network.common.model.NetworkRequestBuilder
import com.cyvilio.network.common.model.bodyOrFail
import com.cyvilio.network.common.model.handleException
import com.cyvilio.torrilor.api.core.model.GenericError
import com.cyvilio.torrilor.api.core.utils.TorriLorApiHeadersProvider
import com.cyvilio.torrilor.api.core.utils.buildHeaders
import com.cyvilio.torrilor.api.data.mapper.ErrorDtoMapper
import com.cyvilio.torrilor.api.data.mapper.OrderDtoMapper
import com.cyvilio.torrilor.api.data.mapper.toOnGoingEvOrders
import com.cyvilio.torrilor.api.data.model.GenericErrorDto
import com.cyvilio.torrilor.api.data.model.OnGoingOrdersDto
import com.cyvilio.torrilor.api.data.model.orders.OrderDto
import com.cyvilio.torrilor.api.data.model.orders.requests.AuthorizeOrderDto
import com.cyvilio.torrilor.api.data.model.orders.requests.CreateOrderDto
import com.cyvilio.torrilor.api.data.model.orders.requests.UpdateOrderDto
import com.cyvilio.torrilor.api.domain.model.OnGoingEVOrder
import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.torrilor.api.domain.repository.OrderRepository
import com.cyvilio.torrilor.api.domain.repository.RydOrderRepository
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess

/**
 * Serves both OrderRepository and RydOrderRepository from the same set of methods and keeps only
 * the two injected collaborators.
 */
class OrderRepositoryImpl(
    private val networkClient: NetworkClient,
    private val torriLorApiHeadersProvider: TorriLorApiHeadersProvider
) : OrderRepository, RydOrderRepository {

    override suspend fun authorizeOrder(
        orderId: String,
        authorizeOrderDto: AuthorizeOrderDto
    ): ApiResult<Order, GenericError> =
        sendRequest<OrderDto>(NetworkRequestBuilder("/v4/order/:p1/authorize").apply {
            networkMethod = NetworkMethod.POST
            body = authorizeOrderDto
            headers = torriLorApiHeadersProvider.buildHeaders()
            // Binds the ":p1" segment of the path to orderId. For an id of "abc" the path reads
            // "/v4/order/abc/authorize".
            pathParam(":p1", orderId)
            responseType = OrderDto::class
            errorType = GenericErrorDto::class
        })
        .toDomain { orderDto -> OrderDtoMapper.transform(orderDto) }

    override suspend fun createOrder(dto: CreateOrderDto): ApiResult<Order, GenericError> =
        sendRequest<OrderDto>(NetworkRequestBuilder("/v4/order").apply {
            networkMethod = NetworkMethod.POST
            body = dto
            headers = torriLorApiHeadersProvider.buildHeaders()
            responseType = OrderDto::class
            errorType = GenericErrorDto::class
        }).toDomain { orderDto -> OrderDtoMapper.transform(orderDto) }

    /**
     * Passes Unit as bodyFallback. A 2xx reply whose body cannot be decoded as Unit then still
     * counts as success and is not reread as an error.
     */
    override suspend fun endOrder(orderId: String): ApiResult<Unit, GenericError> =
        sendRequest(NetworkRequestBuilder("/v4/order/:p1/acquire/stop").apply {
            networkMethod = NetworkMethod.PUT
            headers = torriLorApiHeadersProvider.buildHeaders()
            pathParam(":p1", orderId)
            responseType = Unit::class
            errorType = GenericErrorDto::class
        }, Unit).toDomain { Unit }

    override suspend fun getOngoingOrders(): ApiResult<List<OnGoingEVOrder>, GenericError> =
        sendRequest<OnGoingOrdersDto>(NetworkRequestBuilder("/v4/ongoing-orders?limit=10").apply {
            networkMethod = NetworkMethod.GET
            headers = torriLorApiHeadersProvider.buildHeaders()
            responseType = OnGoingOrdersDto::class
            errorType = GenericErrorDto::class
        })
        .toDomain { ongoingOrdersDto -> ongoingOrdersDto.orders.toOnGoingEvOrders() }

    override suspend fun getOrder(orderId: String): ApiResult<Order, GenericError> =
        sendRequest<OrderDto>(NetworkRequestBuilder("/v4/order/:p1").apply {
            networkMethod = NetworkMethod.GET
            headers = torriLorApiHeadersProvider.buildHeaders()
            pathParam(":p1", orderId)
            responseType = OrderDto::class
            errorType = GenericErrorDto::class
        })
        .toDomain { orderDto -> OrderDtoMapper.transform(orderDto) }

    override suspend fun updateOrder(
        orderId: String,
        updateOrderDto: UpdateOrderDto
    ): ApiResult<Unit, GenericError> =
        sendRequest(NetworkRequestBuilder("/v4/order/:p1/update-order").apply {
            networkMethod = NetworkMethod.PATCH
            headers = torriLorApiHeadersProvider.buildHeaders()
            pathParam(":p1", orderId)
            body = updateOrderDto
            responseType = Unit::class
            errorType = GenericErrorDto::class
        }, Unit).toDomain { Unit }

    /**
     * Executes the request and decodes the body as [T] on a successful status, otherwise as
     * [GenericErrorDto]. If a successful body cannot be decoded, [bodyFallback] is returned when
     * given; else the body is read as an error.
     */
    private suspend inline fun <reified T : Any> sendRequest(
        builder: NetworkRequestBuilder,
        bodyFallback: T? = null
    ): ApiResult<T, GenericErrorDto> =
        try {
            val response = networkClient.execute(builder.build())
            if (response.status.isSuccess()) {
                // readBody wraps decoding in a Result, so a decode failure picks the next branch
                // and does not jump to the catch block.
                val body = readBody<T>(response)
                when {
                    body.isSuccess -> ApiResult.Success(response.status.value, body.getOrThrow())
                    // This branch is reached only when decoding failed. For example, a 204 with an
                    // empty body on endOrder becomes Success(204, Unit).
                    bodyFallback != null -> ApiResult.Success(response.status.value, bodyFallback)
                    else -> readError(response)
                }
            } else {
                // For a non-success status such as 404, the result is Error(404, dto) when the
                // body parses as GenericErrorDto and Failure(ParseBodyError) when it does not.
                readError(response)
            }
        } catch (e: Throwable) {
            // Exceptions from the request or from decoding end here, so every public method
            // returns an ApiResult and does not throw.
            handleException(e)
        }

    private suspend inline fun <reified T : Any> readBody(response: HttpResponse): Result<T> =
        response.bodyOrFail<T>()

    /**
     * Generic in T so that it can stand in for any success type. A body that cannot be parsed
     * becomes ParseBodyError carrying the throwable's message, or an empty string when there is
     * none.
     */
    private suspend fun <T> readError(response: HttpResponse): ApiResult<T, GenericErrorDto> =
        readBody<GenericErrorDto>(response).fold(
            onSuccess = { error -> ApiResult.Error(response.status.value, error) },
            onFailure = { throwable -> ApiResult.Failure(NetworkError.ParseBodyError(throwable.message ?: "")) }
        )

    /**
     * Maps the result variant by variant. Status codes are kept on Success and Error, and
     * transform runs only on success data.
     */
    private inline fun <T, R : Any> ApiResult<T, GenericErrorDto>.toDomain(
        transform: (T) -> R
    ): ApiResult<R, GenericError> =
        when (this) {
            is ApiResult.Success -> ApiResult.Success(statusCode, transform(data))
            is ApiResult.Error -> ApiResult.Error(statusCode, ErrorDtoMapper.transform(error))
            is ApiResult.Failure -> ApiResult.Failure(exception)
        }
}
