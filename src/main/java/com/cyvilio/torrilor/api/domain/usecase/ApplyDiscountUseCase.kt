/*
 * Applies a discount through the vouchers repository and reports the outcome as a TorriLorResult.
 * execute hands the CreateDiscount to the worker. The worker's block maps it to a DTO with
 * CreateDiscountDtoMapper and then calls the repository. The worker's ApiResult is then folded
 * into the result: Success keeps its data, while Error and Failure both pass through
 * NetworkErrorMapper.
 */
package com.cyvilio.torrilor.api.domain.usecase

import com.cyvilio.network.base.workers.RydApiRetryWorker
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.torrilor.api.core.utils.NetworkErrorMapper
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.data.mapper.CreateDiscountDtoMapper
import com.cyvilio.torrilor.api.domain.model.vouchers.AppliedDiscount
import com.cyvilio.torrilor.api.domain.model.vouchers.CreateDiscount
import com.cyvilio.torrilor.api.domain.repository.VouchersRepository
import com.cyvilio.rydpaysdk.common.TorriLorResult

/**
 * Turns a discount request into a TorriLorResult. Every error path ends up as a TorriLorError.
 */
class ApplyDiscountUseCase(
    private val vouchersRepository: VouchersRepository
) {
    /**
     * The worker is built once per use case instance and shared by every execute call. The DTO
     * mapping sits inside the block, so it runs again on the same CreateDiscount each time the
     * worker runs the block.
     */
    private val discountPreviewWorker = RydApiRetryWorker { discount: CreateDiscount ->
        val dto = CreateDiscountDtoMapper.transform(discount)
        return@RydApiRetryWorker vouchersRepository.applyDiscount(dto)
    }

    suspend fun execute(discount: CreateDiscount): TorriLorResult<AppliedDiscount, TorriLorError> {
        return when (val applyDiscountResult = discountPreviewWorker.execute(params = discount)) {
            is ApiResult.Error -> {
                // An Error without a body falls back to an HTTPError with status 409, message
                // "Error" and Unit as payload. This means NetworkErrorMapper always receives a
                // non-null NetworkError.
                val networkError = applyDiscountResult.error
                    ?: NetworkError.HTTPError(409, "Error", Unit)
                val controllerError = NetworkErrorMapper.mapNetworkError(networkError)
                TorriLorResult.Error(controllerError)
            }

            is ApiResult.Failure -> {
                // A Failure carries an exception instead of an error body, and the same mapper
                // turns it into a TorriLorError.
                val controllerError = NetworkErrorMapper.mapNetworkError(applyDiscountResult.exception)
                TorriLorResult.Error(controllerError)
            }

            is ApiResult.Success -> TorriLorResult.Success(applyDiscountResult.data)
        }
    }

}
