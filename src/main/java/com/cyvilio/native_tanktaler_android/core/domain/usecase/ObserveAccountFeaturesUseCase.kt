package com.cyvilio.native_tanktaler_android.core.domain.usecase

import com.cyvilio.native_tanktaler_android.core.domain.repository.AccountRepository

/**
 * Holds accountRepository and declares no operations of its own.
 */
class ObserveAccountFeaturesUseCase(private val accountRepository: AccountRepository) {

    operator fun invoke() = accountRepository.observeAccountFeatures()
}
