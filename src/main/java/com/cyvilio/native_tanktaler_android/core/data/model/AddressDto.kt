/*
 * Gson-mapped network form of an address. Every field is nullable because a JSON key may be
 * absent, and each serialized name matches its property name.
 */
package com.cyvilio.native_tanktaler_android.core.data.model

import com.google.gson.annotations.SerializedName

public data class AddressDto(
    @SerializedName("street") val street: String?,
    @SerializedName("houseNumber") val houseNumber: String?,
    @SerializedName("zip") val zip: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("street2") val street2: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("countryCode") val countryCode: String?,
)
