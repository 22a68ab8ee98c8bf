package com.cyvilio.native_tanktaler_android.core

import com.cyvilio.native_tanktaler_android.core.incognito.IncognitoRepository
import com.cyvilio.native_tanktaler_android.core.incognito.PutIncognitoModeRequestListener
import com.cyvilio.native_tanktaler_android.core.incognito.QuitIncognitoModeRequestListener
import com.cyvilio.native_tanktaler_android.core.model.incognito.PutIncognitoRequestBody

/**
 * Incognito mode of a car (no trips recorded for a while): put, extend and quit through the
 * backend, and the end time of each car's incognito period. Every change is told to the
 * registry's incognito listeners.
 */
class CoreModuleIncognito(
    private val repository: IncognitoRepository,
    private val registry: CoreRegistry,
) {
    private val endTimeByThing = mutableMapOf<String, Long>()

    /** The end of [thingId]'s incognito period in epoch ms, or null when none is running. */
    fun getIncognitoEndTime(thingId: String): Long? =
        endTimeByThing[thingId]?.takeIf { it > System.currentTimeMillis() }

    fun isIncognitoActive(thingId: String): Boolean = getIncognitoEndTime(thingId) != null

    /** Starts incognito for one period, or extends a running one by a period. */
    fun putIncognitoMode(thingId: String, listener: PutIncognitoModeRequestListener?) {
        val seconds = INCOGNITO_SECONDS.toString()
        repository.putIncognitoMode(thingId, seconds, PutIncognitoRequestBody(seconds), object : PutIncognitoModeRequestListener {
            override fun onPutIncognitoModeSucceeded() {
                val start = maxOf(System.currentTimeMillis(), getIncognitoEndTime(thingId) ?: 0L)
                endTimeByThing[thingId] = start + INCOGNITO_SECONDS * 1000L
                registry.incognitoListeners.visitAll(registry.incognitoVisitor)
                listener?.onPutIncognitoModeSucceeded()
            }

            override fun onPutIncognitoModeFailed() {
                listener?.onPutIncognitoModeFailed()
            }
        })
    }

    fun quitIncognitoMode(thingId: String, listener: QuitIncognitoModeRequestListener?) {
        repository.quitIncognitoMode(thingId, object : QuitIncognitoModeRequestListener {
            override fun onQuitIncognitoModeSucceeded() {
                endTimeByThing.remove(thingId)
                registry.incognitoListeners.visitAll(registry.incognitoVisitor)
                listener?.onQuitIncognitoModeSucceeded()
            }

            override fun onQuitIncognitoModeFailed() {
                listener?.onQuitIncognitoModeFailed()
            }
        })
    }

    companion object {
        /** One incognito period: an hour. */
        private const val INCOGNITO_SECONDS = 3600
    }
}
