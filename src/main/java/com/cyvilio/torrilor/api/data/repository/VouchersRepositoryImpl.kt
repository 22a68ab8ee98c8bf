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
import com.cyvilio.torrilor.api.data.mapper.AppliedDiscountDtoMapper
import com.cyvilio.torrilor.api.data.mapper.ErrorDtoMapper
import com.cyvilio.torrilor.api.data.model.GenericErrorDto
import com.cyvilio.torrilor.api.data.model.vouchers.AppliedDiscountDto
import com.cyvilio.torrilor.api.data.model.vouchers.requests.CreateDiscountDto
import com.cyvilio.torrilor.api.domain.model.vouchers.AppliedDiscount
import com.cyvilio.torrilor.api.domain.repository.VouchersRepository
import io.ktor.http.isSuccess

/**
 * An implementation of [VouchersRepository] responsible for handling voucher-related API
 * operations, such as applying discounts.
 *
 * This class uses a [NetworkClient] for network communication and mappers to translate
 * network models (DTOs) into domain models.
 *
 * @param networkClient The client used to execute requests against the vouchers API endpoints.
 */
class VouchersRepositoryImpl(
    private val networkClient: NetworkClient,
    private val torriLorApiHeadersProvider: TorriLorApiHeadersProvider
) : VouchersRepository {

    /**
     * Applies a discount.
     *
     * This function calls the voucher discount preview endpoint. If the API call is successful,
     * it maps the resulting [AppliedDiscountDto] to a [AppliedDiscount] domain object.
     *
     * @param createDiscountDto The request body describing the discount to apply.
     * @return An [ApiResult] containing the applied `discount` object as `S` on success, or a
     * [GenericError] on failure.
     */
    override suspend fun applyDiscount(
        createDiscountDto: CreateDiscountDto
    ): ApiResult<AppliedDiscount, GenericError> {
        val builder = NetworkRequestBuilder("/v4/vouchers/discount-preview")
        builder.networkMethod = NetworkMethod.POST
        builder.headers = torriLorApiHeadersProvider.buildHeaders()
        builder.body = createDiscountDto
        builder.responseType = AppliedDiscountDto::class
        builder.errorType = GenericErrorDto::class

        val result: ApiResult<AppliedDiscountDto, GenericErrorDto> = try {
            val request = builder.build()
            val response = networkClient.execute(request)
            // A successful response whose body cannot be parsed is read as an error body instead
            val data: Result<AppliedDiscountDto>? = if (response.status.isSuccess()) {
                // Parsing is wrapped so a malformed success body takes the error-body path
                // instead of aborting the call.
                response.bodyOrFail<AppliedDiscountDto>()
            } else {
                null
            }
            // Both a non-2xx status (data is null) and a 2xx body that failed to parse fall
            // through to error-body parsing, so a 2xx response can still end up as
            // ApiResult.Error.
            if (data != null && data.isSuccess) {
                // getOrThrow cannot throw here because isSuccess was checked.
                ApiResult.Success(response.status.value, data.getOrThrow())
            } else {
                val errorBody: Result<GenericErrorDto> = response.bodyOrFail<GenericErrorDto>()
                if (errorBody.isSuccess) {
                    // Keeps the real response status, which may be a 2xx code.
                    ApiResult.Error(response.status.value, errorBody.getOrThrow())
                } else {
                    // Reached only when neither the success nor the error body could be read; the
                    // error-body parse exception's message is carried in the ParseBodyError.
                    ApiResult.Failure(
                        NetworkError.ParseBodyError(errorBody.exceptionOrNull()?.message ?: "")
                    )
                }
            }
        } catch (e: Throwable) {
            // Covers failures from build() and execute() as well; handleException turns them into
            // an ApiResult instead of rethrowing.
            handleException(e)
        }

        // DTO-to-domain mapping runs outside the try, so an exception thrown by a mapper reaches
        // the caller instead of becoming ApiResult.Failure.
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(
                result.statusCode,
                AppliedDiscountDtoMapper.transform(result.data)
            )
            is ApiResult.Error -> ApiResult.Error(
                result.statusCode,
                ErrorDtoMapper.transform(result.error)
            )
            is ApiResult.Failure -> ApiResult.Failure(result.exception)
        }
    }
}
