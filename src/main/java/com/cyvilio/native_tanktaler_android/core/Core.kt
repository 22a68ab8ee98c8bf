package com.cyvilio.native_tanktaler_android.core

import android.content.Context

import com.cyvilio.native_tanktaler_android.core.internal.MainStorage
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.fasterxml.jackson.databind.ObjectMapper

import org.koin.java.KoinJavaComponent

/**
 * The process-wide core of the connected-car screens. This form holds the listener registry and
 * the shared storage; the core modules (things, userModule, account, events, thingStatistics,
 * tripDetailsModule, costStatistics, dtcsModule, gpsAlarm, eCall) join it, each created, given
 * its CoreModuleDependencies in init and then started, as they come into the build.
 */
class Core private constructor(context: Context) {

    @JvmField val appContext: Context = context.applicationContext ?: context
    @JvmField val objectMapper: ObjectMapper = Util.objectMapper()
    @JvmField val registry = CoreRegistry()
    @JvmField val mainStorage = MainStorage(appContext, objectMapper)

    companion object {
        @JvmField
        val instance: Core = Core(KoinJavaComponent.get(Context::class.java))
    }
}
