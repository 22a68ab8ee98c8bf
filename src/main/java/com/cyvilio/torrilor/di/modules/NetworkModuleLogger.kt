/*
 * Adapts network client logging to RydLog. Messages go out under a fixed tag only when a host
 * logger is set, and the reported level is ALL.
 */
package com.cyvilio.torrilor.di.modules

import com.cyvilio.network.base.provider.DefaultLogger
import com.cyvilio.network.base.provider.CyvilioLogLevel
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.torrilor.sdk.env_config.RydSharedDependencies

class NetworkModuleLogger : DefaultLogger {

    override fun log(message: String) {
        RydSharedDependencies.logger?.let { RydLog.logDebug("RYD_PAY_TOPUP", message) }
    }

    override fun getLogLevel(): CyvilioLogLevel {
        RydSharedDependencies.logger?.let {
            return CyvilioLogLevel.ALL
        }
        return CyvilioLogLevel.ALL
    }
}
