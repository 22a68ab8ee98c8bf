/*
 * Decides whether to show onboarding. A user who already finished it passes on only when screen
 * info exists and the stored version differs. After that, an enabled SHOW_ONBOARDING account
 * feature means yes; otherwise only a logged-out user with the pending flag is shown it.
 */
package com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.findFeatureInList
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureShowOnboardingScreen
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.repository.OnboardingRepository

class ShowOnboardingToUserUseCase(
    val onboardingRepository: OnboardingRepository,
    val isOnboardingFeatureEnabledUseCase: IsOnboardingFeatureEnabledUseCase,
    val hasOnboardingUpdatedUseCase: HasOnboardingUpdatedUseCase,
) {
    suspend operator fun invoke(): Boolean {
        if (onboardingRepository.hasFinishedOnboarding()) {
            // Screen info is checked first, so a changed version alone never re-shows onboarding
            // when there is no content to display.
            val shouldShowNewOnboarding =
                if (hasOnboardingUpdatedUseCase.getOnboardingOptionalScreenInfoUseCase.invoke() == null) {
                    false
                } else {
                    hasOnboardingUpdatedUseCase.onboardingRepository.hasOnboardingUpdated()
                }
            if (shouldShowNewOnboarding.not()) {
                return false
            }
        }

        val accountFeature = Session.accountFeatures?.let {
            it.findFeatureInList(AccountFeatureType.SHOW_ONBOARDING)
        } as AccountFeatureShowOnboardingScreen?

        return if (accountFeature?.isEnabled == true) {
            true
        } else {
            if (Session.isLoggedIn) {
                false
            } else {
                // Reached only when the feature is missing or disabled and no session user is
                // logged in.
                onboardingRepository.hasPendingOnboarding()
            }
        }
    }
}
