/*
 * Declares a logging sink that takes message strings and offers a separate flush call.
 */
package com.cyvilio.torrilor.api.core.utils

interface TorriLorApiLogger {

    fun log(message: String)

    fun flush()
}
