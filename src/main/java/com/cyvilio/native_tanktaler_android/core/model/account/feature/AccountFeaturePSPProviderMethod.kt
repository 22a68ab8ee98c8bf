/*
 * Holds one payment method of a provider as parsed by Gson, with its country, currency, mandate
 * reference, payload and subscription status.
 */
package com.cyvilio.native_tanktaler_android.core.model.account.feature

import com.google.gson.annotations.SerializedName

data class AccountFeaturePSPProviderMethod(
    @SerializedName("method")
    private val _methodType: AccountFeaturePSPProviderMethodType?,
    val country: String?,
    val currency: String?,
    val mandateReference: String?,
    val payload: AccountFeaturePSPPayload?,
    @SerializedName("subscriptionStatus")
    private val _subscriptionStatus: AccountFeaturePSPPaymentStatus?
) {
    /**
     * Falls back to UNKNOWN when the method key is absent or Gson leaves it null, for example for
     * an unmatched string.
     */
    val methodType: AccountFeaturePSPProviderMethodType
        get() = _methodType ?: AccountFeaturePSPProviderMethodType.UNKNOWN

    /**
     * Same null fallback to UNKNOWN for the subscription status.
     */
    val subscriptionStatus: AccountFeaturePSPPaymentStatus
        get() = _subscriptionStatus ?: AccountFeaturePSPPaymentStatus.UNKNOWN
}
