package com.cyvilio.ryd.utils

/**
 * Defines the interface for services that log DEBUG, INFO and ERROR messages in
 * an internal journal stored persistently on the local device.
 */
interface RydPersistedLog {
    /** Will log the provided [message] as an event of type DEBUG */
    fun logDebug(message: String)

    /** Will log the provided [message] as an event of type INFO */
    fun logInfo(message: String)

    /** Will log the provided [message] as an event of type ERROR */
    fun logError(message: String)
}
