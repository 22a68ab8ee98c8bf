/*
 * Holds address fields as non-null strings; fromAddress builds one from an Address and turns each
 * missing field into an empty string.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

import com.cyvilio.native_tanktaler_android.core.model.Address

data class AddressPatch(
    val houseNumber: String = "",
    val street: String = "",
    val city: String = "",
    val zip: String = "",
    val street2: String = "",
    val countryCode: String = "DE") {
    companion object {
        @JvmStatic
        fun fromAddress(address: Address): AddressPatch {
            // A null or blank country code falls back to DE, the same as the constructor default.
            return AddressPatch(address.houseNumber ?: "",
                address.street ?: "",
                address.city ?: "",
                address.zip ?: "",
                address.street2 ?: "",
                address.country.countryCode.takeIf { !it.isNullOrBlank() } ?: "DE"
                )
        }
    }
}
