/*
 * Extra detail of a pairing error; the email is mutable and nullable.
 */
package com.cyvilio.native_tanktaler_android.core.model.pair

data class PairingErrorExtraDto(var email: String?)
