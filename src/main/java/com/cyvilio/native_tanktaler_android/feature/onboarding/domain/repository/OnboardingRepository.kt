package com.cyvilio.native_tanktaler_android.feature.onboarding.domain.repository

interface OnboardingRepository {
    /**
     * Returns true if the user has already finished the initial start up onboarding
     */
    suspend fun hasFinishedOnboarding(): Boolean

    /**
     * Updates hasPendingOnboarding to true
     */
    suspend fun markOnboardingAsPending()

    /**
     * Compares versions at major.minor only. A missing stored version counts as updated.
     */
    suspend fun hasOnboardingUpdated(): Boolean

    suspend fun hasPendingOnboarding(): Boolean

    suspend fun markOnboardingHasFinished()
}
