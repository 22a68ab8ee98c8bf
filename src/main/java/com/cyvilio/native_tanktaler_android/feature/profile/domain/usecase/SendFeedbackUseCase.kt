/*
 * Wraps sendFeedback in a cold Flow that emits its single ApiResult; nothing is sent until the
 * flow is collected, and each collection sends again.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.profile.data.model.FeedbackRequestBody
import com.cyvilio.native_tanktaler_android.feature.profile.domain.repository.FeedbackRepository
import kotlinx.coroutines.flow.flow

class SendFeedbackUseCase(private val repository: FeedbackRepository) {

    operator fun invoke(body: FeedbackRequestBody) = flow {
        emit(repository.sendFeedback(body))
    }
}
