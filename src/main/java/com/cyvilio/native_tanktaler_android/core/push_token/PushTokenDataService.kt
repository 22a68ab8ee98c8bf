/*
 * Retrofit service with one suspend POST to /pushtoken that sends a push token body and returns an
 * ApiResult whose payload types are nullable Void.
 */
package com.cyvilio.native_tanktaler_android.core.push_token

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.push_token.PushTokenRequestBodyDto
import retrofit2.http.Body
import retrofit2.http.POST

interface PushTokenDataService {

    @POST("/pushtoken")
    suspend fun registerPushToken(@Body body: PushTokenRequestBodyDto): ApiResult<Void?, Void?>

}
