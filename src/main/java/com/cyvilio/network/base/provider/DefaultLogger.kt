/*
 * A log sink; KtorClientFactory passes Ktor's log lines to log.
 */
package com.cyvilio.network.base.provider

interface DefaultLogger {
    fun log(message: String)
    fun getLogLevel(): CyvilioLogLevel
}
