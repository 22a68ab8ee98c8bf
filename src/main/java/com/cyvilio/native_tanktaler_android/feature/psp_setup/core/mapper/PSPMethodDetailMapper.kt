/*
 * Turns a provider/method pair into PSPMethodDetails. Provider name, title and description are
 * copied over, and the method type is mapped one-to-one onto PSPMethodType. The mapper keeps no
 * state, so it is the same for every caller.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.core.mapper

import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeaturePSPProviderMethodType
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.PaymentProviderMethod
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodDetails
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodType

object PSPMethodDetailMapper {
    fun toMethodDetails(providerMethod: PaymentProviderMethod): PSPMethodDetails {
        // A null provider name or title becomes an empty string, but a null description is passed
        // through unchanged.
        val name = providerMethod.provider.providerName ?: ""
        val title = providerMethod.provider.title ?: ""
        val description = providerMethod.provider.descriptionText
        // The when has no else branch, so adding a method type forces a new branch here before the
        // code compiles.
        val type: PSPMethodType = when(providerMethod.method.methodType) {
            AccountFeaturePSPProviderMethodType.DEBIT -> PSPMethodType.DEBIT
            AccountFeaturePSPProviderMethodType.CREDIT -> PSPMethodType.CREDIT
            AccountFeaturePSPProviderMethodType.POSTPAY -> PSPMethodType.POSTPAY
            // This is the only branch whose name differs: POSTPAY_BY_PARTNER maps to
            // POSTPAY_PARTNER.
            AccountFeaturePSPProviderMethodType.POSTPAY_BY_PARTNER -> PSPMethodType.POSTPAY_PARTNER
            AccountFeaturePSPProviderMethodType.PAYPAL -> PSPMethodType.PAYPAL
            AccountFeaturePSPProviderMethodType.GOOGLE_PAY -> PSPMethodType.GOOGLE_PAY
            AccountFeaturePSPProviderMethodType.MBWAY -> PSPMethodType.MBWAY
            AccountFeaturePSPProviderMethodType.AMAZON_PAY -> PSPMethodType.AMAZON_PAY
            AccountFeaturePSPProviderMethodType.UNKNOWN -> PSPMethodType.UNKNOWN
        }

        return PSPMethodDetails(name, title, description, type)
    }
}
