package com.cyvilio.ryd.utils

/**
 * Provides the current system time.
 */
interface SystemTimeProvider {
    /**
     * Returns the current time in milliseconds.
     */
    fun currentTimeMillis(): Long
}
