/*
 * Declares the push calls: registering a device token and acknowledging a received message. Each
 * returns a Boolean result with Unit as the error type.
 */
package com.cyvilio.native_tanktaler_android.core.domain.repository

import com.cyvilio.native_tanktaler_android.core.data.model.PushMessageAcknowledge
import com.cyvilio.native_tanktaler_android.core.data.model.push_token.PushTokenRequestBodyDto
import com.cyvilio.network.common.model.ApiResult

interface PushRepository {

    suspend fun pushToken(body: PushTokenRequestBodyDto): ApiResult<Boolean, Unit>

    suspend fun sendAcknowledgement(acknowledge: PushMessageAcknowledge): ApiResult<Boolean, Unit>

}
