/*
 * Holds the feature-flag payload for the onboarding screen: optional title, description and
 * separate image URLs for light and dark mode, plus the feature name and status shared by every
 * AccountFeatureDto.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * feature is non-null here, while every content field may be absent.
 */
@Parcelize
data class AccountFeatureShowOnboardingScreen(
    val title: String?,
    val description: String?,
    val imageUrl: String?,
    val imageUrlDarkMode: String?,
    override val feature: String,
    override val status: String?
) : Parcelable, AccountFeatureDto()
