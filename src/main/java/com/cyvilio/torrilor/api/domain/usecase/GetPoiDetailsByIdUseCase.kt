/*
 * Looks up a single point of sale by id. The id goes through a RydApiRetryWorker whose block calls
 * PoiRepository.getPointOfSale, and NetworkErrorMapper folds the ApiResult it returns into a
 * TorriLorResult.
 */
package com.cyvilio.torrilor.api.domain.usecase

import com.cyvilio.network.base.workers.RydApiRetryWorker
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.torrilor.api.core.utils.NetworkErrorMapper
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.domain.model.PointOfSale
import com.cyvilio.torrilor.api.domain.repository.PoiRepository
import com.cyvilio.rydpaysdk.common.TorriLorResult

/**
 * Fetches one point of sale by id and turns the network result into a TorriLorResult. Every
 * non-success outcome becomes a TorriLorError.
 */
class GetPoiDetailsByIdUseCase(private val poiRepository: PoiRepository) {
    /**
     * Built once per use case and shared by every execute call; the block's String input is the
     * id, forwarded as posId.
     */
    private val poiDetailWorker = RydApiRetryWorker(
        block = { input: String ->
            poiRepository.getPointOfSale(
                posId = input
            )
        }
    )
    suspend fun execute(poiId: String): TorriLorResult<PointOfSale, TorriLorError> {
        // The id passed as params is the input that the block above receives.
        val apiResult = poiDetailWorker.execute(params = poiId)

        return when (apiResult) {
            is ApiResult.Error -> {
                val rawError = apiResult.error
                // A missing error body is reported as a generic 409 HTTP error
                val safeError = rawError ?: NetworkError.HTTPError(
                    statusCode = 409,
                    message = "Error",
                    error = Unit
                )
                // Error and Failure both end in NetworkErrorMapper.mapNetworkError, so callers get
                // a TorriLorError whether the failure came as an error body or as an exception.
                TorriLorResult.Error(NetworkErrorMapper.mapNetworkError(safeError))
            }
            is ApiResult.Failure -> {
                val exception = apiResult.exception
                TorriLorResult.Error(NetworkErrorMapper.mapNetworkError(exception))
            }
            is ApiResult.Success -> {
                // The repository's data is passed through unchanged.
                TorriLorResult.Success(apiResult.data)
            }
        }
    }
}
