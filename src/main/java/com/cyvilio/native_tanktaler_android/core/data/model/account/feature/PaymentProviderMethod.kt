/*
 * Holds a provider, a provider method, an id and whether this pairing is preferred.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

data class PaymentProviderMethod(
    val id: String = "1234",
    val isPreferred: Boolean = false,
    val provider: AccountFeaturePSPProvider,
    val method: AccountFeaturePSPProviderMethod,
)
