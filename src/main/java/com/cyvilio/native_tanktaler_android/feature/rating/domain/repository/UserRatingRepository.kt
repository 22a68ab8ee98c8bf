/*
 * Declares storage for in-app review state and a completed-transaction counter, offering
 * observable Flow reads beside one-shot suspend reads and writes.
 */
package com.cyvilio.native_tanktaler_android.feature.rating.domain.repository

import kotlinx.coroutines.flow.Flow

interface UserRatingRepository
{
    fun hasProvidedReviewForThisMajorVersionFlow(): Flow<Boolean>

    suspend fun markInAppReviewAsProvided()

    suspend fun hasProvidedReviewForOlderMajorVersions(): Boolean

    suspend fun getCompletedTransactionCount(): Int

    // Overwrites the count outright; no increment is offered.
    suspend fun setCompletedTransactionCount(count: Int)

    fun hasCompletedTransactionInThisMajorVersionFlow(): Flow<Boolean>

    suspend fun resetCompletedTransactionCount()

    val completedTransactionCountFlow: Flow<Int>
}
