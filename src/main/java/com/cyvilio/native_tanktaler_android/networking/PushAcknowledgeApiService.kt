/*
 * Retrofit endpoint that posts a push acknowledgement. The leading slash resolves the path from
 * the base URL's host root, and the raw Response exposes the status code.
 */
package com.cyvilio.native_tanktaler_android.networking

import com.cyvilio.native_tanktaler_android.core.model.PushMessageAcknowledge
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PushAcknowledgeApiService {
    @POST("/notification/acknowledge")
    suspend fun acknowledge(@Body payload: PushMessageAcknowledge): Response<Void>
}
