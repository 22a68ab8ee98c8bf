package com.cyvilio.native_tanktaler_android.core.ecall

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.Driver
import com.cyvilio.native_tanktaler_android.core.model.thing.features.PatchECallActiveRequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface XCallAPIService {

    /**
     * Informs the api in case a driver is removed from the vehicle
     */
    @DELETE("/things/{thingId}/drivers/{driverId}")
    suspend fun removeDriver(
        @Path("thingId") thingId: String,
        @Path("driverId") driverId: String,
    ): ApiResult<Void, Void>


    /**
     * informs the api that a new driver was created, including driver details
     */
    @POST("/things/{thingId}/drivers")
    suspend fun addDriver(
        @Path("thingId") thingId: String,
        @Body driver: Driver,
    ): ApiResult<Void, Void>


    /**
     * Sends all required data to [add, modify or remove] ECall for specified [thingId]
     */
    @PATCH("v3/things/{thingId}/features/eCall")
    suspend fun setECallActive(
        @Path("thingId") thingId: String,
        @Body parameter: PatchECallActiveRequestBody,
    ): ApiResult<Void, Void>


    /**
     * Tells the api to reach-out to the driver for the given [thingId]
     */
    @POST("/assist/{thingId}/mCall")
    suspend fun assistMCall(
        @Path("thingId") thingId: String,
        @Body parameters: Map<String, @JvmSuppressWildcards Any?>,
    ): ApiResult<Void, Void>


    /**
     * Trigger a BCall
     */
    @POST("/assist/{thingId}/bCall")
    suspend fun assistBCall(
        @Path("thingId") thingId: String,
        @Body parameters: Map<String, @JvmSuppressWildcards Any?>,
    ): ApiResult<Void, Void>
}
