package com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.findFeatureInList
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureShowOnboardingScreen
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.repository.OnboardingRepository

class CanPostponeOnboardingUseCase(
    val onboardingRepository: OnboardingRepository,
    isOnboardingFeatureEnabledUseCase: IsOnboardingFeatureEnabledUseCase,
    val hasOnboardingUpdatedUseCase: HasOnboardingUpdatedUseCase,
) {

    /**
     * A user's onboarding can be postponed only if the user may skip it, is authenticated
     * and the onboarding account feature is enabled. In that case:
     * 1. If the user has finished the onboarding, it can be postponed when it has been updated.
     * 2. If the user has not finished the onboarding, it can be postponed.
     */
    suspend operator fun invoke(canUserSkipOnboarding: Boolean): Boolean {
        // The session is only checked when canUserSkipOnboarding is true.
        return if (
            canUserSkipOnboarding && Session.isLoggedIn
        ) {
            // With null accountFeatures this is null, which ends in the false branch.
            val onboardingAccountFeature =
                Session.accountFeatures?.let {
                    it.findFeatureInList(AccountFeatureType.SHOW_ONBOARDING)
                } as AccountFeatureShowOnboardingScreen?
            if (onboardingAccountFeature?.isEnabled == true) {
                // we need to check if the user has already finished it before or not
                if (onboardingRepository.hasFinishedOnboarding()) {
                    // if the user has finished the onboarding that means that it might need to be
                    // shown again since its content has been updated
                    val shouldShowNewOnboarding =
                        if (hasOnboardingUpdatedUseCase.getOnboardingOptionalScreenInfoUseCase.invoke() == null) {
                            // The feature is already known to be enabled here, so null means
                            // title, description or imageUrl is missing. An update without content
                            // cannot be postponed.
                            false
                        } else {
                            // The stored version is read only when there is screen content to
                            // show.
                            hasOnboardingUpdatedUseCase.onboardingRepository.hasOnboardingUpdated()
                        }
                    // if the user has finished the onboarding and it has been updated, we can postpone it
                    shouldShowNewOnboarding
                } else {
                    // if the user has not finished the onboarding, we can postpone it
                    true
                }
            } else {
                // A disabled or absent feature never allows postponing, even when onboarding is
                // unfinished.
                false
            }
        } else {
            false
        }
    }
}
