/*
 * Gson-mapped description of one payment provider: display texts, a block flag and its payment
 * methods, with the JSON key provider filling providerName.
 */
package com.cyvilio.native_tanktaler_android.core.model.account.feature

import com.google.gson.annotations.SerializedName

data class AccountFeaturePSPProvider(
    @SerializedName("provider")
    val providerName: String?,
    val title: String?,
    val termsText: String?,
    val checkboxText: String?,
    val descriptionText: String?,
    @SerializedName("blockNewSubscriptions")
    private val _blockNewSubscriptions: Boolean?,
    val methods: List<AccountFeaturePSPProviderMethod>?
) {
    /**
     * A missing or null blockNewSubscriptions value reads as false.
     */
    val blockNewSubscriptions: Boolean
        get() = _blockNewSubscriptions ?: false
}
