/*
 * Exposes payment-method deletion by id as a Flow around the repository call.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.profile.domain.repository.PaymentMethodsRepository
import com.cyvilio.network.common.model.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeletePaymentMethodByIdUseCase(
    private val repository: PaymentMethodsRepository
) {

    /**
     * The flow is cold, so the delete runs only when collected and runs again on each collection;
     * it emits exactly one result.
     */
    operator fun invoke(paymentMethodId: String): Flow<ApiResult<Boolean, Unit>> = flow {
        val payMethodResponse = repository.deletePaymentMethod(paymentMethodId)

        emit(payMethodResponse)
    }
}
