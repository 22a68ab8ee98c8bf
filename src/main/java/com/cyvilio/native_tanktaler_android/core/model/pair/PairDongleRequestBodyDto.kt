/*
 * Carries optional dongle id, pass and thing id alongside a required account id.
 */
package com.cyvilio.native_tanktaler_android.core.model.pair

data class PairDongleRequestBodyDto(
    val dongleId: String?,
    val pass: String?,
    val accountId: String,
    val thingId: String?
)
