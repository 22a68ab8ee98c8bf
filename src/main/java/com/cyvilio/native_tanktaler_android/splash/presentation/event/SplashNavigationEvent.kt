/*
 * Names the two places the splash step can lead: the main screen, or onboarding at a given step
 * type.
 */
package com.cyvilio.native_tanktaler_android.splash.presentation.event

import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.model.OnboardingStepType

sealed class SplashNavigationEvent {
    data object Main : SplashNavigationEvent()
    data class Onboarding(val stepType: OnboardingStepType) : SplashNavigationEvent()
}
