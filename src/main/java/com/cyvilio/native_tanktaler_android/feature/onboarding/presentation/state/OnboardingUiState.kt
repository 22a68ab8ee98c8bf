package com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.state

import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.event.OnboardingNavigationEvent
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent

/**
 * copy(step = ...) keeps navigationEvent unchanged, and the reverse also holds.
 */
data class OnboardingUiState(
    val step: OnboardingStep,
    val navigationEvent: StateEvent<OnboardingNavigationEvent>,
)
