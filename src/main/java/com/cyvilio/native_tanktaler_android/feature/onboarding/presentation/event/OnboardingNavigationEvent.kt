/*
 * Lists the places the onboarding flow can send the user: the main app, login, registration or
 * another step. It can also ask to launch a PendingIntent that resolves location settings.
 */
package com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.event

import android.app.PendingIntent
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.model.OnboardingStepType

sealed class OnboardingNavigationEvent {
    data object MainApp : OnboardingNavigationEvent()
    data object Login : OnboardingNavigationEvent()
    data object Register : OnboardingNavigationEvent()
    data class Step(val step: OnboardingStepType) : OnboardingNavigationEvent()
    data class ResolveLocation(val resolution: PendingIntent) : OnboardingNavigationEvent()
}
