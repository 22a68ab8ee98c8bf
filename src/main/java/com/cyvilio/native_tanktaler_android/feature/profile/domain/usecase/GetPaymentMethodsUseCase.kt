/*
 * Routes payment-method lookups through a RydApiRetryWorker. getPaymentMethods packs its arguments
 * into an input object, and the worker's lambda unpacks them into the repository call.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.PaymentMethod
import com.cyvilio.native_tanktaler_android.feature.profile.domain.repository.PaymentMethodsRepository
import com.cyvilio.network.base.workers.RydApiRetryWorker

class GetPaymentMethodsUseCase(
    private val repository: PaymentMethodsRepository
) {

    /**
     * The lambda reads accountId and poiId from its input; one worker per use-case
     * instance.
     */
    private val rydApiRetryWorker = RydApiRetryWorker<GetPaymentMethodsUseCaseInput, List<PaymentMethod>, Unit> {
        repository.getPaymentMethods(accountId = it.accountId, poiId = it.poiId)
    }

    /**
     * poiId comes first here but second in the repository call; the lambda uses named arguments,
     * so the order mismatch cannot swap them.
     */
    suspend fun getPaymentMethods(poiId: String?, accountId: String) =
        rydApiRetryWorker.execute(params = GetPaymentMethodsUseCaseInput(poiId, accountId))

    /**
     * Single parameter object for the worker; a null poiId is passed through as is.
     */
    data class GetPaymentMethodsUseCaseInput(
        val poiId: String?,
        val accountId: String
    )
}
