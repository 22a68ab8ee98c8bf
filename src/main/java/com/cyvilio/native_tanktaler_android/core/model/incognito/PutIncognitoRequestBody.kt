/*
 * Single-field body carrying durationS as a string rather than a number.
 */
package com.cyvilio.native_tanktaler_android.core.model.incognito

data class PutIncognitoRequestBody(val durationS: String)
