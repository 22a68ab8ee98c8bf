/*
 * Declares a Retrofit PATCH to v3/things/{thingId}/features/eCall that sends a
 * PatchECallActiveRequestBody and expects no response body.
 */
package com.cyvilio.native_tanktaler_android.networking

import com.cyvilio.native_tanktaler_android.core.model.thing.features.PatchECallActiveRequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Path

interface ECallAPIService {

    @PATCH("v3/things/{thingId}/features/eCall")
    fun patchECallActive(
        @Path("thingId") thingId: String,
        @Body body: PatchECallActiveRequestBody,
    ): Call<Void>

}
