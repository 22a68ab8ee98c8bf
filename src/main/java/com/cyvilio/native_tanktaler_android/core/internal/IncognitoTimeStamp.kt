/*
 * Pairs a thing's id with an end timestamp that may be null.
 */
package com.cyvilio.native_tanktaler_android.core.internal

data class IncognitoTimeStamp(
    val thingId: String,
    val endTimeStamp: Long?
)
