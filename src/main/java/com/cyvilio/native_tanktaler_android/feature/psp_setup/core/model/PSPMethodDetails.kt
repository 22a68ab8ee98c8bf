/*
 * Describes one payment method as a provider, a title, an optional description, its PSPMethodType
 * and a phone number that defaults to null.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model

data class PSPMethodDetails(
    val providerName: String,
    val title: String,
    val description: String?,
    val type: PSPMethodType,
    val phoneNumber: String? = null
)
