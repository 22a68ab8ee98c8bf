/*
 * Lists the four button clicks that onboarding screens report as user actions.
 */
package com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.intent

sealed class OnboardingIntent {
    data object OnGoToAppClick : OnboardingIntent()
    data object OnNextClick : OnboardingIntent()
    data object OnLoginClick : OnboardingIntent()
    data object OnRegisterClick : OnboardingIntent()
}
