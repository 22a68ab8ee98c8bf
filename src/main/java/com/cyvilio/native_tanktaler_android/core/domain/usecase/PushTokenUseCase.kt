/*
 * Sends a push token body straight to the repository. It suspends and returns the result directly
 * instead of wrapping it in a flow.
 */
package com.cyvilio.native_tanktaler_android.core.domain.usecase

import com.cyvilio.native_tanktaler_android.core.data.model.push_token.PushTokenRequestBodyDto
import com.cyvilio.native_tanktaler_android.core.domain.repository.PushRepository

/**
 * Reaches the repository for its callers.
 */
class PushTokenUseCase(private val pushRepository: PushRepository) {
    suspend operator fun invoke(body: PushTokenRequestBodyDto) = pushRepository.pushToken(body)


}
