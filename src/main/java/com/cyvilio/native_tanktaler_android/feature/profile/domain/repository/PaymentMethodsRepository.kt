/*
 * Declares suspending calls to list payment methods for an account and poiId pair, and to update
 * or delete one method by its id.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.domain.repository

import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.PaymentMethod
import com.cyvilio.network.common.model.ApiResult

interface PaymentMethodsRepository {

    /**
     * poiId may be null.
     */
    suspend fun getPaymentMethods(accountId: String?, poiId: String?): ApiResult<List<PaymentMethod>, Unit>

    suspend fun updatePaymentMethod(paymentMethodId: String): ApiResult<Boolean, Unit>

    suspend fun deletePaymentMethod(paymentMethodId: String): ApiResult<Boolean, Unit>
}
