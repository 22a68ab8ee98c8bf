/*
 * Pairs cached Params with the time they were stored, so callers can check whether the entry is
 * still fresh.
 */
package com.cyvilio.native_tanktaler_android.feature.params.data.model

import com.cyvilio.native_tanktaler_android.feature.params.domain.model.Params
import java.util.concurrent.TimeUnit

data class LocalParams(
    val data: Params,
    val cacheTimeInMillis: Long,
) {
    /**
     * Returns true up to and including exactly one day after caching.
     */
    fun isValid(): Boolean =
        System.currentTimeMillis() - cacheTimeInMillis <= CACHE_TIME_THRESHOLD

    companion object {

        private val CACHE_TIME_THRESHOLD = TimeUnit.DAYS.toMillis(1)
    }
}
