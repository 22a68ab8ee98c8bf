/*
 * Builds an address payload with no null fields, so missing parts become empty text and the
 * country falls back to "DE".
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

import com.cyvilio.native_tanktaler_android.core.data.model.Address

data class AddressPatch(
    val houseNumber: String = "",
    val street: String = "",
    val city: String = "",
    val zip: String = "",
    val street2: String = "",
    val countryCode: String = "DE"
) {
    companion object {
        /**
         * A null, empty or blank country code gives "DE", so a code of "  " is replaced with "DE".
         */
        @JvmStatic
        fun fromAddress(address: Address) =
            AddressPatch(
                houseNumber = address.houseNumber.orEmpty(),
                street = address.street.orEmpty(),
                city = address.city.orEmpty(),
                zip = address.zip.orEmpty(),
                street2 = address.street2.orEmpty(),
                countryCode = address.country?.countryCode?.ifBlank { null } ?: "DE"
            )
    }
}
