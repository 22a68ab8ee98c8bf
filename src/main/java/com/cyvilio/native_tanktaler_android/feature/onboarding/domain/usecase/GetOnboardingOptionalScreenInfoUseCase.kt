/*
 * Builds optional onboarding screen content from the session's SHOW_ONBOARDING account feature. It
 * yields null unless that feature is present and enabled and has a title, description and image
 * URL.
 */
package com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.findFeatureInList
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureShowOnboardingScreen
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.model.OnboardingOptionalScreenInfo

class GetOnboardingOptionalScreenInfoUseCase {
    /**
     * Get the feature add screen for the user
     */
    operator fun invoke(): OnboardingOptionalScreenInfo? {
        val feature = Session.accountFeatures?.let {
            it.findFeatureInList(AccountFeatureType.SHOW_ONBOARDING)
        } as AccountFeatureShowOnboardingScreen?
        return feature?.takeIf { it.isEnabled }?.let {
            // Each return null exits invoke itself, not just the lambda, so one missing required
            // field makes the whole result null; a missing dark-mode image falls back to the light
            // one.
            OnboardingOptionalScreenInfo(
                title = it.title ?: return null,
                description = it.description ?: return null,
                imageUrl = it.imageUrl ?: return null,
                imageUrlDarkMode = it.imageUrlDarkMode ?: it.imageUrl,
            )
        }
    }
}
