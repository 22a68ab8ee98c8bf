/*
 * Bundles contact details, legal and FAQ link strings, and a nested imprint into one immutable
 * value.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.model

data class FeedBackEntity(
    val phone: String,
    val userMail: String,
    val termsOfService: String,
    val privacyStatement: String,
    val faqLink: String,
    val imprint: ImprintEntity
)
