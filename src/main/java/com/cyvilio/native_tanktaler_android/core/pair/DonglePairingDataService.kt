/*
 * Declares the HTTP call that pairs a dongle: a request body goes out, and the typed result
 * arrives in one of three shapes.
 */
package com.cyvilio.native_tanktaler_android.core.pair

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.pair.PairDongleRequestBodyDto
import com.cyvilio.native_tanktaler_android.core.model.pair.PairSchemaDto
import com.cyvilio.native_tanktaler_android.core.model.pair.PairingErrorDto
import retrofit2.http.Body
import retrofit2.http.POST

interface DonglePairingDataService {

    /**
     * The path is absolute, so it is resolved against the host root of the base URL.
     */
    @POST("/auth/pair")
    suspend fun pairDongle(@Body dto: PairDongleRequestBodyDto): ApiResult<PairSchemaDto, PairingErrorDto>

}
