/*
 * Outcome of a payment-method update: success with a nullable list, a distinct empty success, or
 * an error message.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.data.model

import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.PaymentMethod

internal sealed class PaymentMethodUpdateState {
    data class Success(val paymentMethods: List<PaymentMethod>?) : PaymentMethodUpdateState()
    object SuccessEmpty : PaymentMethodUpdateState()
    data class Error(val message: String) : PaymentMethodUpdateState()
}
