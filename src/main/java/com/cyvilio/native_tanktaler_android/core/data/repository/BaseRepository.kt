/*
 * Keeps a time-to-live for cached data and decides whether the data is fresh. Subclasses supply
 * getCachedData, which returns the value and its stored millisecond timestamp, and they supply
 * cacheData.
 */
package com.cyvilio.native_tanktaler_android.core.data.repository

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.RydPair
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

abstract class BaseRepository<T> {
    /**
     * Defaults to one day, which is 86,400,000 ms. Because it is a public var, callers can change
     * it.
     */
    var cacheTime: Long = TimeUnit.DAYS.toMillis(1)

    abstract fun <T : Any> getCachedData(clazz: KClass<T>) : RydPair<T?, Long>?
    abstract fun cacheData(data: T)

    // Valid when data is cached and not older than cacheTime
    fun <T : Any> isCacheValid(clazz: KClass<T>) : Boolean {
        val cache = getCachedData(clazz)
        return cache?.first != null &&
                System.currentTimeMillis() - cache.second <= cacheTime
    }
}
