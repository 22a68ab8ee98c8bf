/*
 * Pairs a cached User with the time it was stored, so its freshness can be checked.
 */
package com.cyvilio.native_tanktaler_android.feature.user.data.model

import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import java.util.concurrent.TimeUnit

data class LocalUser(val data: User, val cacheTimeInMillis: Long) {

    /**
     * A value stored at time t stays valid until t + 86,400,000 ms inclusive; a future timestamp
     * also counts as valid.
     */
    fun isValid() = System.currentTimeMillis() - cacheTimeInMillis <= CACHE_TIME_THRESHOLD

    companion object {
        private val CACHE_TIME_THRESHOLD = TimeUnit.DAYS.toMillis(1)
    }
}
