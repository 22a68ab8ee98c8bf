/*
 * Holds one payment provider entry that Gson reads from JSON, with the "provider" key filling
 * providerName, and passes it between Android components as a Parcelable. Every field may be null,
 * and blockNewSubscriptions turns a missing flag into false.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AccountFeaturePSPProvider(

    @SerializedName("provider")         val providerName: String?,
    val title: String?,
    val termsText: String?,
    val checkboxText: String?,
    val descriptionText: String?,

    @SerializedName("blockNewSubscriptions")
    private val _blockNewSubscriptions: Boolean?,

    val methods: List<AccountFeaturePSPProviderMethod>?

) : Parcelable {

    /**
     * Defaults to false.
     */
    val blockNewSubscriptions: Boolean
        get() = _blockNewSubscriptions ?: false
}
