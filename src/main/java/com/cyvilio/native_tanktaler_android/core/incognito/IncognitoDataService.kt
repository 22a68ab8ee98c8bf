/*
 * Declares Retrofit suspend endpoints that turn a thing's incognito state on with a POST and off
 * with a DELETE on the same path. Both return ApiResult with no payload in either outcome.
 */
package com.cyvilio.native_tanktaler_android.core.incognito

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.incognito.PutIncognitoRequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface IncognitoDataService {

    /**
     * durationS is sent as a URL query parameter, not inside the body.
     */
    @POST("/things/{thingId}/incognito")
    suspend fun putIncognito(
        @Path("thingId") thingId: String,
        @Query("durationS") durationS: String,
        @Body incognitoRequestBody: PutIncognitoRequestBody?,
    ): ApiResult<Void, Void>

    @DELETE("/things/{thingId}/incognito")
    suspend fun quitIncognito(
        @Path("thingId") thingId: String,
    ): ApiResult<Void, Void>

}
