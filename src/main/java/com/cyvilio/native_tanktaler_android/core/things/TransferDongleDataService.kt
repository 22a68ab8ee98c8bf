/*
 * Declares a Retrofit PATCH that moves the device onto the thing whose id fills the path; neither
 * success nor error carries a body.
 */
package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.thing.TransferDongleBody

import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Path

public interface TransferDongleDataService {

    @PATCH("/things/{thingId}/device")
    suspend fun transferDongle(
        @Path("thingId") destinationThingId: String,
        @Body body: TransferDongleBody,
    ): ApiResult<Void, Void>
}
