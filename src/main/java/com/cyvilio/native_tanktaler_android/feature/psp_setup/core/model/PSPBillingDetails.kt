/*
 * Bundles contact data, tax ID, phone number and a nested PSPBillingAddress into one value object,
 * and offers a shared empty instance.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model

import com.cyvilio.native_tanktaler_android.core.data.model.AddressCountry

data class PSPBillingDetails(
    val email: String,
    val firstName: String,
    val lastName: String,
    val address: PSPBillingAddress,
    val taxId: String,
    val phoneNumber: String
) {
    companion object {
        /**
         * Every string here, including those in the nested address, is empty and the country is
         * GERMANY; copy() on it yields filled-in variants without touching this instance.
         */
        val Dummy = PSPBillingDetails(
            email = "",
            firstName = "",
            lastName = "",
            address = PSPBillingAddress("", "", "", "", AddressCountry.GERMANY, ""),
            taxId = "",
            phoneNumber = ""
        )
    }
}
