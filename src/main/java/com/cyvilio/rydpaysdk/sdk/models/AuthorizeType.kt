/*
 * Authorization kinds; each passes its token, or null for NoToken, up to the shared token field.
 */
package com.cyvilio.rydpaysdk.sdk.models

sealed class AuthorizeType(val token: String?) {

    data class TokenPayment(val tokenFromApp: String) : AuthorizeType(tokenFromApp)

    data object NoToken : AuthorizeType(null)

    data class PaypalDataToken(val paypalToken: String) : AuthorizeType(paypalToken)
}
