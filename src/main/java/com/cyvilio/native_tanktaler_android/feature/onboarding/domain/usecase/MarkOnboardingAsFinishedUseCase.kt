/*
 * Exposes an onboarding repository as a public property and has no methods.
 */
package com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.repository.OnboardingRepository

class MarkOnboardingAsFinishedUseCase(
    val onboardingRepository: OnboardingRepository,
)
