/*
 * Keeps review-prompt state in ApplicationStorage: a completed transaction count, the build
 * version name stored at the latest completed transaction, and the one stored at the latest in-app
 * review. Writers always store this build's version name. Readers cut stored names down to their
 * leading digits with getMajorVersion and compare them with this build's major. Each flow drops
 * repeated values with distinctUntilChanged before mapping, so collectors see only changes.
 * setCompletedTransactionCount writes the count before the version name.
 */
package com.cyvilio.native_tanktaler_android.feature.rating.data.repository

import com.cyvilio.native_tanktaler_android.core.common.storage.ApplicationStorage
import com.cyvilio.native_tanktaler_android.feature.rating.domain.repository.UserRatingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class UserRatingRepositoryImpl(
    private val applicationStorage: ApplicationStorage,
) : UserRatingRepository {
    /**
     * Storage keys; renaming one leaves values already saved under the old key unread.
     */
    private companion object {
        const val COMPLETED_TRANSACTION_COUNT = "completed_transaction_count"

        const val LATEST_COMPLETED_TRANSACTION_BUILD_VERSION_NAME =
            "latest_completed_transaction_build_version_name"

        const val LATEST_IN_APP_REVIEW_BUILD_VERSION_NAME =
            "latest_in_app_review_build_version_name"
    }

    private suspend fun getLatestCompletedTransactionBuildVersionName(): String? =
        applicationStorage.getString(LATEST_COMPLETED_TRANSACTION_BUILD_VERSION_NAME)

    private suspend fun getLatestInAppReviewBuildVersionName(): String? =
        applicationStorage.getString(LATEST_IN_APP_REVIEW_BUILD_VERSION_NAME)

    override suspend fun getCompletedTransactionCount(): Int = applicationStorage.getInt()

    /**
     * Repeated writes of the same count, such as a reset to 0 when the count is already 0, do not
     * reach collectors.
     */
    override val completedTransactionCountFlow: Flow<Int>
        get() = applicationStorage.getIntFlow().distinctUntilChanged()

    /**
     * Emits false while nothing is stored, because null never equals a major string; a stored
     * "6.0.1" maps to true for this build.
     */
    override fun hasCompletedTransactionInThisMajorVersionFlow(): Flow<Boolean> =
        applicationStorage.getStringFlow(
            key = LATEST_COMPLETED_TRANSACTION_BUILD_VERSION_NAME
        ).distinctUntilChanged().map { latestCompletedTransactionBuildVersionName ->
            // "6.2.2" is the version name of this build
            latestCompletedTransactionBuildVersionName?.let(::getMajorVersion) == getMajorVersion(
                "6.2.2"
            )
        }

    /**
     * Returns false if either name is missing, so both a completed transaction and a review must
     * be on record.
     */
    override suspend fun hasProvidedReviewForOlderMajorVersions(): Boolean {
        val latestCompletedTransactionBuildVersionName =
            getLatestCompletedTransactionBuildVersionName() ?: return false

        val latestInAppReviewBuildVersionName = getLatestInAppReviewBuildVersionName() ?: return false

        val latestInAppReviewMajorVersion = getMajorVersion(latestInAppReviewBuildVersionName)

        val latestCompletedTransactionMajorVersion =
            getMajorVersion(latestCompletedTransactionBuildVersionName)

        return if (latestInAppReviewMajorVersion == getMajorVersion("6.2.2")) {
            // The review has been provided for this major version, not for an older one.
            false
        } else {
            // The review counts only if no transaction has been completed in a newer major
            // version since.
            latestInAppReviewMajorVersion >= latestCompletedTransactionMajorVersion
        }
    }

    override fun hasProvidedReviewForThisMajorVersionFlow(): Flow<Boolean> =
        applicationStorage.getStringFlow(
            key = LATEST_IN_APP_REVIEW_BUILD_VERSION_NAME
        ).distinctUntilChanged().map { latestInAppReviewBuildVersionName ->
            latestInAppReviewBuildVersionName?.let(::getMajorVersion) == getMajorVersion(
                "6.2.2"
            )
        }

    /**
     * Once this is stored, hasProvidedReviewForThisMajorVersionFlow emits true for every build
     * with the same major.
     */
    override suspend fun markInAppReviewAsProvided() {
        applicationStorage.putString(LATEST_IN_APP_REVIEW_BUILD_VERSION_NAME, "6.2.2")
    }

    override suspend fun resetCompletedTransactionCount() {
        applicationStorage.putInt(0)
    }

    /**
     * Stores the transaction version name on every call, even when the count is unchanged.
     */
    override suspend fun setCompletedTransactionCount(completedTransactionCount: Int) {
        applicationStorage.putInt(completedTransactionCount)

        applicationStorage.putString(
            key = LATEST_COMPLETED_TRANSACTION_BUILD_VERSION_NAME,
            value = "6.2.2"
        )
    }

    /**
     * Keeps the leading digit run: "6.2.2" gives "6", "12-beta" gives "12". A name that does not
     * start with a digit makes requireNotNull throw IllegalArgumentException.
     */
    private fun getMajorVersion(versionName: String): String =
        requireNotNull(Regex("^(\\d+).*").find(versionName)?.groupValues?.get(1))
}
