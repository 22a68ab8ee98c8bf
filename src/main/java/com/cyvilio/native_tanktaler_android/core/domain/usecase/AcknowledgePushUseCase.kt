/*
 * Wraps a push acknowledgement in a cold flow, so the repository call runs only when the flow is
 * collected, and runs again on each collection.
 */
package com.cyvilio.native_tanktaler_android.core.domain.usecase

import com.cyvilio.native_tanktaler_android.core.data.model.PushMessageAcknowledge
import com.cyvilio.native_tanktaler_android.core.domain.repository.PushRepository
import kotlinx.coroutines.flow.flow

class AcknowledgePushUseCase(private val pushRepository: PushRepository) {
    operator fun invoke(params: PushMessageAcknowledge) = flow {
        emit(pushRepository.sendAcknowledgement(params))
    }
}
