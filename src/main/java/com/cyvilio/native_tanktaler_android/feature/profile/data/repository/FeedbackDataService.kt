/*
 * Retrofit service with one suspend call that posts a feedback body; its ApiResult carries no
 * success or error payload.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.data.repository

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.feature.profile.data.model.FeedbackRequestBody

import retrofit2.http.Body
import retrofit2.http.POST

internal interface FeedbackDataService {

    @POST("/feedbacks")
    suspend fun postFeedback(@Body body: FeedbackRequestBody): ApiResult<Void, Void>
}
