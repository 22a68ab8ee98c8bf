/*
 * Holds one payment option for display: its name, provider method type, detail text, and a current
 * flag that defaults to false.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model

import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeaturePSPProviderMethodType

data class PaymentInformationEntity(
    val paymentName: String,
    val paymentType: AccountFeaturePSPProviderMethodType,
    val paymentDetail: String,
    val isCurrent: Boolean = false,
)
