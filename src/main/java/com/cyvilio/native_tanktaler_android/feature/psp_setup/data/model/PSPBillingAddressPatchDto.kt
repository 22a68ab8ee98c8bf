/*
 * Address fields for the billing patch, all required and non-null.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.data.model

data class PSPBillingAddressPatchDto(
    val houseNumber: String,
    val street: String,
    val city: String,
    val zip: String,
    val street2: String,

    val countryCode: String
)
