/*
 * Discards every message; NetworkClient uses it whenever its logger argument is null.
 */
package com.cyvilio.network.common

import com.cyvilio.network.base.provider.DefaultLogger
import com.cyvilio.network.base.provider.CyvilioLogLevel

object NoopDefaultLogger : DefaultLogger {
    override fun log(message: String) = Unit

    override fun getLogLevel(): CyvilioLogLevel = CyvilioLogLevel.ALL
}
