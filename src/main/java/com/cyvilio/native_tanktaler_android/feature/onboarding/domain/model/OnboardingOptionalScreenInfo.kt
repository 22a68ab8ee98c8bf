/*
 * Text and light/dark image URLs for one optional onboarding screen.
 */
package com.cyvilio.native_tanktaler_android.feature.onboarding.domain.model

data class OnboardingOptionalScreenInfo(
    val title: String,
    val description: String,
    val imageUrl: String,
    val imageUrlDarkMode: String,
)
