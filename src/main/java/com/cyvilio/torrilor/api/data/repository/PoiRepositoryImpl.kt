/*
 * Fetches one point of sale by id and converts the outcome into domain types. A GET request is
 * built with the shared headers and the id placed into the path, then executed through the network
 * client. The response is parsed into a DTO-level ApiResult. That result is then mapped to domain
 * models by PoiDtoMapper and ErrorDtoMapper. A non-success status and an unparseable success body
 * both lead to parsing the error body.
 */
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
import com.cyvilio.torrilor.api.data.mapper.PoiDtoMapper
import com.cyvilio.torrilor.api.data.model.GenericErrorDto
import com.cyvilio.torrilor.api.data.model.PointOfSaleDto
import com.cyvilio.torrilor.api.domain.model.PointOfSale
import com.cyvilio.torrilor.api.domain.repository.PoiRepository
import io.ktor.http.isSuccess

class PoiRepositoryImpl(
    private val networkClient: NetworkClient,
    private val torriLorApiHeadersProvider: TorriLorApiHeadersProvider
) : PoiRepository {
    override suspend fun getPointOfSale(
        posId: String
    ): ApiResult<PointOfSale, GenericError> {
        // The ":p1" placeholder is replaced by posId in the pathParam call below, so the two
        // strings must match exactly.
        val builder = NetworkRequestBuilder("/v4/pois/:p1")
        builder.networkMethod = NetworkMethod.GET
        builder.headers = torriLorApiHeadersProvider.buildHeaders()
        builder.pathParam(":p1", posId)
        builder.responseType = PointOfSaleDto::class
        builder.errorType = GenericErrorDto::class

        val result: ApiResult<PointOfSaleDto, GenericErrorDto?> = try {
            val response = networkClient.execute(builder.build())
            // A success body that cannot be parsed falls through to parsing the error body
            val body: Result<PointOfSaleDto>? = if (response.status.isSuccess()) {
                response.bodyOrFail<PointOfSaleDto>()
            } else {
                null
            }
            if (body != null && body.isSuccess) {
                ApiResult.Success(response.status.value, body.getOrThrow())
            } else {
                // If the error body also fails to parse, the result is a Failure whose
                // ParseBodyError holds the parse exception's message, or an empty string when
                // there is none.
                val errorBody: Result<GenericErrorDto> = response.bodyOrFail<GenericErrorDto>()
                if (errorBody.isSuccess) {
                    ApiResult.Error(response.status.value, errorBody.getOrNull())
                } else {
                    ApiResult.Failure(NetworkError.ParseBodyError(errorBody.exceptionOrNull()?.message ?: ""))
                }
            }
        } catch (e: Throwable) {
            // Any exception from executing the request or reading a body is turned into an
            // ApiResult by handleException instead of propagating.
            handleException(e)
        }

        // Only the payloads are remapped; status codes are kept as they are, and a Failure passes
        // its exception through unchanged.
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.statusCode, PoiDtoMapper.transform(result.data))
            is ApiResult.Error -> ApiResult.Error(result.statusCode, ErrorDtoMapper.transform(result.error))
            is ApiResult.Failure -> ApiResult.Failure(result.exception)
        }
    }
}
