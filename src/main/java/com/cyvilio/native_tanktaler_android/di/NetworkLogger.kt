/*
 * Sends every network log message to Android's debug log under one fixed tag, and reports the ALL
 * level so that no message is held back.
 */
package com.cyvilio.native_tanktaler_android.di

import android.util.Log
import com.cyvilio.network.base.provider.DefaultLogger
import com.cyvilio.network.base.provider.CyvilioLogLevel

class NetworkLogger : DefaultLogger {
    override fun log(message: String) {
        Log.d("APP_LOG", message)
    }

    override fun getLogLevel(): CyvilioLogLevel = CyvilioLogLevel.ALL
}
