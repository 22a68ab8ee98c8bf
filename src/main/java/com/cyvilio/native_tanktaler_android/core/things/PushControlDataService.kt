/*
 * Retrofit definition of the push control endpoint for things.
 */
package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.thing.PushControlRequestBody
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Allows sending push control events for things
 */
interface PushControlDataService {

    /**
     * Sends the body to the thing's push path as a PUT; the Void type parameters mean neither
     * success nor error carries a payload.
     */
    @PUT("/things/{thingId}/controls/push")
    suspend fun pushControl(
        @Path("thingId") thingId: String,
        @Body body: PushControlRequestBody
    ): ApiResult<Void, Void>
}
