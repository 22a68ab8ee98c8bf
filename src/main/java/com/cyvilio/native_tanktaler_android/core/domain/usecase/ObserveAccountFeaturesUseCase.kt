/*
 * Passes the repository's account-feature flow through without mapping or filtering, so errors
 * still arrive as RydResult values.
 */
package com.cyvilio.native_tanktaler_android.core.domain.usecase

import com.cyvilio.native_tanktaler_android.core.domain.repository.AccountRepository

/**
 * Reaches the repository for its callers.
 */
class ObserveAccountFeaturesUseCase(private val accountRepository: AccountRepository) {
    operator fun invoke() = accountRepository.observeAccountFeatures()
}
