/*
 * Declares Retrofit suspend endpoints for a share resource addressed by thingId: a POST to its
 * time sub-path creates it, a GET reads it, a PUT with a body extends it, and a DELETE removes it.
 * The first three return server data in GenericDataWrapper inside ApiResult, while deletion
 * carries no body in either outcome.
 */
package com.cyvilio.native_tanktaler_android.core.follow_me

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.GenericDataWrapper
import com.cyvilio.native_tanktaler_android.core.model.follow_me.FollowMeServerDataDto
import com.cyvilio.native_tanktaler_android.core.model.follow_me.ProlongFollowMeRequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface FollowMeDataService {

    @POST("/share/{thingId}/time")
    suspend fun startFollowMe(
        @Path("thingId") thingId: String,
    ): ApiResult<GenericDataWrapper<FollowMeServerDataDto>, Void>

    @GET("/share/{thingId}")
    suspend fun getFollowMe(
        @Path("thingId") thingId: String,
    ): ApiResult<GenericDataWrapper<FollowMeServerDataDto>, Void>

    /**
     * Uses the same path as getFollowMe; only the HTTP verb and request body differ.
     */
    @PUT("/share/{thingId}")
    suspend fun prolongFollowMe(
        @Path("thingId") thingId: String,
        @Body body: ProlongFollowMeRequestBody,
    ): ApiResult<GenericDataWrapper<FollowMeServerDataDto>, Void>

    @DELETE("/share/{thingId}")
    suspend fun quitFollowMe(
        @Path("thingId") thingId: String,
    ): ApiResult<Void, Void>

}
