/*
 * Billing postal address held as plain strings plus an AddressCountry; as a data class, two
 * instances are equal when all fields are equal.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model

import com.cyvilio.native_tanktaler_android.core.data.model.AddressCountry

data class PSPBillingAddress(
    val street: String,
    val houseNumber: String,
    val zipCode: String,
    val city: String,
    val country: AddressCountry,
    val additional: String
)
