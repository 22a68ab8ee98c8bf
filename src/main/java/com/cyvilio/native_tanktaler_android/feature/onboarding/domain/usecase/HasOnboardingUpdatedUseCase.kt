/*
 * Bundles the screen-info lookup and repository, which callers read directly to decide whether
 * onboarding changed.
 */
package com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.repository.OnboardingRepository

class HasOnboardingUpdatedUseCase(
    val getOnboardingOptionalScreenInfoUseCase: GetOnboardingOptionalScreenInfoUseCase,
    val onboardingRepository: OnboardingRepository,
)
