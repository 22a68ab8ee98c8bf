package com.cyvilio.ryd.utils

/**
 * Defines the interface for services that report events remotely.
 */
interface RydRemoteLog {
    /** Will log the parameters ([tag] + [message]) as an event of type INFO */
    fun logInfo(tag: String, message: String)

    /** Will log the parameters ([tag] + [message]) as an event of type ERROR */
    fun logError(tag: String, message: String)
}
