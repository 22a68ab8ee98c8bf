/*
 * Declares a class without constructor parameters, properties or methods.
 */
package com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase

class IsOnboardingFeatureEnabledUseCase
