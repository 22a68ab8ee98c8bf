/*
 * Holds an optional button text and an optional url.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

data class ButtonDto(
    val text: String?,
    val url: String?,
)
