/*
 * Holds the imprint fields as plain strings; FeedBackEntity nests one, and data-class equality
 * compares every field.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.model

data class ImprintEntity(
    val name: String,
    val street: String,
    val city: String,
    val representative: String,
    val phone: String,
    val mail: String,
    val registery: String,
    val vat: String,
    val privacyMail: String
)
