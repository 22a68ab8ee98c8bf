/*
 * Polls one point of sale by id and returns the results as a flow of TorriLorResult. A
 * RydPollingApiWorker wraps PoiRepository.getPointOfSale and is started with the interval from
 * GlobalConfiguration.pollingConfig, and every ApiResult it emits is mapped the same way as the
 * one-shot lookup.
 */
package com.cyvilio.torrilor.api.domain.usecase

import com.cyvilio.network.base.workers.RydPollingApiWorker
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.torrilor.api.core.utils.NetworkErrorMapper
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.domain.model.PointOfSale
import com.cyvilio.torrilor.api.domain.repository.PoiRepository
import com.cyvilio.rydpaysdk.common.TorriLorResult
import com.cyvilio.torrilor.sdk.env_config.GlobalConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The polling interval is read from GlobalConfiguration each time execute is called, so a changed
 * interval only applies to flows built after the change.
 */
class GetPoiDetailsPollingByIdUseCase(private val poiRepository: PoiRepository) {
    /**
     * One worker per use case instance; each execute call hands it the id, which the block
     * forwards as posId.
     */
    private val poiDetailWorker = RydPollingApiWorker(
        block = { input: String ->
            poiRepository.getPointOfSale(
                posId = input
            )
            }
    )
    /**
     * Each emitted ApiResult becomes one TorriLorResult. Errors are passed on as Error items instead
     * of being thrown, so the flow keeps emitting after a failed poll.
     */
    fun execute(poiId: String): Flow<TorriLorResult<PointOfSale, TorriLorError>> =
        poiDetailWorker.execute(GlobalConfiguration.pollingConfig.interval, poiId).map { value ->
            when (value) {
                is ApiResult.Error -> {
                    val rawError = value.error
                    // A missing error body is reported as a generic 409 HTTP error
                    val safeError = rawError
                        ?: NetworkError.HTTPError(
                            statusCode = 409,
                            message = "Error",
                            error = Unit
                        )
                    // Error and Failure items both go through NetworkErrorMapper, so collectors
                    // see a single TorriLorError type on every failed emission.
                    TorriLorResult.Error(NetworkErrorMapper.mapNetworkError(safeError))
                }
                is ApiResult.Failure -> TorriLorResult.Error(NetworkErrorMapper.mapNetworkError(value.exception))
                is ApiResult.Success -> TorriLorResult.Success(value.data)
            }
        }
}
