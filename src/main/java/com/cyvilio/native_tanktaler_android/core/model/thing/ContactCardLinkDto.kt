/*
 * Pairs a nullable link type with nullable display text and label.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

data class ContactCardLinkDto(
    val type: LinkTypeDto?,
    val text: String?,
    val label: String?,
)
