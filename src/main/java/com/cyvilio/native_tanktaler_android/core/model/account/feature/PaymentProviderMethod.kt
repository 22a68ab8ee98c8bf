/*
 * Pairs a provider with one of its methods; unless given, every instance has id 1234 and
 * isPreferred false.
 */
package com.cyvilio.native_tanktaler_android.core.model.account.feature

data class PaymentProviderMethod(
    val id: String = "1234", // fixed placeholder id
    val isPreferred: Boolean = false,
    val provider: AccountFeaturePSPProvider,
    val method: AccountFeaturePSPProviderMethod
)
