/*
 * Stores onboarding progress in the application storage of RydStorage as flags for finished and
 * pending onboarding. Finishing is handed to the storage object itself. A stored version string is
 * compared by major and minor number against the built-in 6.2.2.
 */
package com.cyvilio.native_tanktaler_android.feature.onboarding.data.repository

import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.repository.OnboardingRepository

class OnboardingRepositoryImpl(
    private val storage: RydStorage,
) : OnboardingRepository {
    override suspend fun hasFinishedOnboarding(): Boolean {
        return storage.applicationStorage.getBoolean(
            "hasFinishOnboarding",
        )
    }

    override suspend fun markOnboardingAsPending() {
        storage.applicationStorage.putBoolean("hasPendingOnboarding")
    }

    override suspend fun hasOnboardingUpdated(): Boolean {
        val currentVersion = getMajorAndMinorVersion("6.2.2")
        val finishOnboardingVersion = storage.applicationStorage.getString(
            "hasFinishOnboardingVersion",
        )?.let { getMajorAndMinorVersion(it) }
        // Only major.minor counts, so a stored "6.2.9" is unchanged and "6.12.0-store1-rc7" gives
        // "6.12", which is changed; a missing or unparsable stored value gives null, which never
        // equals "6.2", so the result is true.
        return currentVersion != finishOnboardingVersion
    }

    override suspend fun hasPendingOnboarding(): Boolean {
        return storage.applicationStorage.getBoolean(
            "hasPendingOnboarding",
        )
    }

    override suspend fun markOnboardingHasFinished() {
        storage.markOnboardingAsFinished()
    }

    /**
     * "6.12.0-store1-rc7" -> "6.12"
     */
    private fun getMajorAndMinorVersion(versionName: String): String? {
        val regex = """(\d+\.\d+).*""".toRegex()
        return regex.find(versionName)?.groupValues?.get(1)
    }
}
