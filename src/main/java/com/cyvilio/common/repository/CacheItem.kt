/*
 * Pairs a cached value with its allowed age in milliseconds and the time it was stored, which
 * defaults to creation time.
 */
package com.cyvilio.common.repository

import java.util.concurrent.TimeUnit

internal data class CacheItem<T>(
        val maxValidityMillis: Long,
        val item: T,
        val timestamp: Long = System.currentTimeMillis()
) {

    companion object {
        @Suppress("unused")
        val MIN_VALIDITY_MILLIS = TimeUnit.SECONDS.toMillis(15)
    }
}
