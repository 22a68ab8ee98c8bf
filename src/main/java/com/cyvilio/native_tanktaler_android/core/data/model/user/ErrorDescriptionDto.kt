/*
 * Holds an error's title with its list of detail lines.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

data class ErrorDescriptionDto(
    val title: String,
    val details: List<String>
)
