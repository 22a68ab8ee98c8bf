/*
 * Exposes the result of updating a payment method by its id as a one-item flow for callers that
 * collect it.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.profile.domain.repository.PaymentMethodsRepository
import com.cyvilio.network.common.model.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SetPreferredPaymentMethodByIdUseCase(
    private val paymentMethodsRepository: PaymentMethodsRepository
) {
    /**
     * The flow is cold, so the repository call runs anew on every collection and never before one.
     */
    operator fun invoke(id: String): Flow<ApiResult<Boolean, Unit>> = flow {
        emit(paymentMethodsRepository.updatePaymentMethod(id))
    }
}
