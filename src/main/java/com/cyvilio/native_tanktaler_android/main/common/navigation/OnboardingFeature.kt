/*
 * Builds the route for one onboarding step as "onboarding/step/" followed by the step type's code,
 * so each step type gets its own destination.
 */
package com.cyvilio.native_tanktaler_android.main.common.navigation

import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.model.OnboardingStepType

sealed class OnboardingFeature {

    sealed class Step : OnboardingFeature() {
        companion object {
            fun stepRoute(stepType: OnboardingStepType): String {
                return "onboarding/step/${stepType.code}"
            }
        }
    }
}
