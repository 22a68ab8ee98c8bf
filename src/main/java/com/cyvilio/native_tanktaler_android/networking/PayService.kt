/*
 * Declares the Retrofit endpoints for paying at a point of interest. These read its transaction
 * options, and create, commit, read or delete a transaction addressed by POI id and transaction
 * id. One more endpoint patches a fastlane top-up event. All are suspend functions. Those
 * returning Response<Void> leave the HTTP status for callers to check. Those returning a model
 * type have Retrofit convert the body and throw HttpException on a non-2xx status.
 */
package com.cyvilio.native_tanktaler_android.networking

import com.cyvilio.native_tanktaler_android.core.model.GenericDataWrapper
import com.cyvilio.native_tanktaler_android.core.model.poi.pay.CommitTransactionPayload
import com.cyvilio.native_tanktaler_android.core.model.poi.pay.CreateTransactionPayload
import com.cyvilio.native_tanktaler_android.core.model.poi.pay.PatchOdometerFuelTankPayload
import com.cyvilio.native_tanktaler_android.core.model.poi.pay.PoiTransactionOptions
import com.cyvilio.native_tanktaler_android.core.model.poi.pay.Transaction
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PayService {


    @GET("v3.1/pois/{id}")
    suspend fun getPoiTransactionOptions(
        @Path("id") id: String,
        @Query("thingID") thingId: String?,
    ): PoiTransactionOptions


    /**
     * Paths starting with / resolve against the host root of the Retrofit base URL and drop any
     * path it carries, unlike the relative v3.1 path above.
     */
    @PUT("/pois/{poiId}/transactions/{transactionId}")
    suspend fun createTransaction(
        @Path("poiId") poiId: String,
        @Path("transactionId") transactionId: String,
        @Body createTransactionPayload: CreateTransactionPayload,
    ): Response<Void>


    @PUT("/pois/{poiId}/transactions/{transactionId}/commit")
    suspend fun commitTransaction(
        @Path("poiId") poiId: String,
        @Path("transactionId") transactionId: String,
        @Body commitTransactionPayload: CommitTransactionPayload,
    ): Response<Void>


    @DELETE("/pois/{poiId}/transactions/{transactionId}")
    suspend fun deleteTransaction(
        @Path("poiId") poiId: String,
        @Path("transactionId") transactionId: String,
    ): Response<Void>


    @GET("/pois/{poiId}/transactions/{transactionId}")
    suspend fun getTransaction(
        @Path("poiId") poiId: String,
        @Path("transactionId") transactionId: String,
    ): GenericDataWrapper<Transaction>

    @PATCH("/events/fastlane-topup/{transactionId}")
    suspend fun patchFastlaneTopUp(
        @Path("transactionId") transactionId: String,
        @Body patchOdometerFuelTankPayload: PatchOdometerFuelTankPayload,
    ): Response<Void>


    companion object
}
