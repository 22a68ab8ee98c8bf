/*
 * Immutable triple of a link type with its display text and label.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

data class ContactLinkEntity(val type: LinkType, val text: String, val label: String)
