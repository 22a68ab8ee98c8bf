/*
 * Amount to authorize, held as a string, with its currency code.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.data.model

data class AuthorizeAmount(
    val amount: String,
    val currencyCode: String,
)
