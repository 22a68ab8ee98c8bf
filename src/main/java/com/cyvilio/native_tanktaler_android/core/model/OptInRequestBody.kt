/*
 * Request body that names a setting and a target thing; action defaults to "set" unless given.
 */
package com.cyvilio.native_tanktaler_android.core.model

data class OptInRequestBody(
    val name: String,
    val action: String = "set",
    val thingId: String
)
