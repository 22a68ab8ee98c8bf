/*
 * Declares one suspending call that sends a FeedbackRequestBody and returns an ApiResult of
 * Boolean and Unit.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.domain.repository

import com.cyvilio.native_tanktaler_android.feature.profile.data.model.FeedbackRequestBody
import com.cyvilio.network.common.model.ApiResult

interface FeedbackRepository {

    suspend fun sendFeedback(body: FeedbackRequestBody): ApiResult<Boolean, Unit>
}
