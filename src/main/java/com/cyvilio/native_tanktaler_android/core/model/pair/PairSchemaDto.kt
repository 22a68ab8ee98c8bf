/*
 * Groups account, thing and device ids, all required non-null strings.
 */
package com.cyvilio.native_tanktaler_android.core.model.pair

data class PairSchemaDto(
    val accountId: String,
    val thingId: String,
    val deviceId: String
)
