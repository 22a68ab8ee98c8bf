/*
 * Retrofit endpoints that post a failure-info map as the body for a thing, to its bCall or mCall
 * path; neither response has a body.
 */
package com.cyvilio.native_tanktaler_android.core.ecall

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface AssistDataService {

    @POST("/assist/{thingId}/bCall")
    fun sendBCall(
            @Path("thingId") thingId: String,
            @Body failureInfoJSON: Map<String, Any>
    ): Call<Void>

    @POST("/assist/{thingId}/mCall")
    fun sendMCall(
            @Path("thingId") thingId: String,
            @Body failureInfoJSON: Map<String, Any>
    ): Call<Void>

}
