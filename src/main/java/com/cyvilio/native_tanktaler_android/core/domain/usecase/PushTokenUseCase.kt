package com.cyvilio.native_tanktaler_android.core.domain.usecase

import com.cyvilio.native_tanktaler_android.core.domain.repository.PushRepository

/**
 * Holds pushRepository and declares no operations of its own.
 */
class PushTokenUseCase(private val pushRepository: PushRepository) {


}
