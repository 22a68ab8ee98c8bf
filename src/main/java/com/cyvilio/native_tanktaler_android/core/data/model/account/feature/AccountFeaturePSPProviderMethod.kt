/*
 * Describes one payment method of a provider, read by Gson with the "method" and
 * "subscriptionStatus" keys stored in private nullable fields. The public getters replace a
 * missing or unrecognised value with UNKNOWN, so callers never get null from them.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes and restores the private constructor fields, not the getters, so a null stays
 * null across a parcel and the default is applied on each read.
 */
@Parcelize
data class AccountFeaturePSPProviderMethod(

    @SerializedName("method")
    private val _methodType: AccountFeaturePSPProviderMethodType?,

    val country: String?,
    val currency: String?,
    val mandateReference: String?,
    val payload: AccountFeaturePSPPayload?,

    @SerializedName("subscriptionStatus")
    private val _subscriptionStatus: AccountFeaturePSPPaymentStatus?,

) : Parcelable {

    /**
     * Defaults to [AccountFeaturePSPProviderMethodType.UNKNOWN].
     */
    val methodType: AccountFeaturePSPProviderMethodType
        get() = _methodType ?: AccountFeaturePSPProviderMethodType.UNKNOWN

    /**
     * Defaults to [AccountFeaturePSPPaymentStatus.UNKNOWN].
     */
    val subscriptionStatus: AccountFeaturePSPPaymentStatus
        get() = _subscriptionStatus ?: AccountFeaturePSPPaymentStatus.UNKNOWN
}
