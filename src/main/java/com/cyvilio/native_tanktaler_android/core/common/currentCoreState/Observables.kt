package com.cyvilio.native_tanktaler_android.core.common.currentCoreState

import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm.PushMessageData
import com.cyvilio.native_tanktaler_android.core.data.model.PushMessage

import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class Observables {
    /**
     * Without replay, values emitted while no one collects are lost; one extra buffer slot lets a
     * value wait for a slow collector.
     */
    private val _events = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    val events = _events.asSharedFlow()//TODO: figure out what this was used for

    private val _pushMutableFlow = MutableSharedFlow<PushMessageData>(extraBufferCapacity = 1)
    val pushFlow = _pushMutableFlow.asSharedFlow()

    /**
     * replay = 1 hands a late collector the last change signal at once.
     */
    private val _sessionMutableFlow = MutableSharedFlow<Int>(replay = 1, extraBufferCapacity = 1)
    val sessionFlow = _sessionMutableFlow.asSharedFlow()

    private val _authMutableFlow = MutableSharedFlow<Int>(replay = 1, extraBufferCapacity = 1)
    val authFlow = _authMutableFlow.asSharedFlow()

    /**
     * Each call starts a coroutine in a new scope on Dispatchers.Default, so the caller never
     * waits and no owner can cancel it.
     */
    fun notifyPushObservers(type: PushNotificationType, message: PushMessage) {
        // launch from a new coroutine
        CoroutineScope(Dispatchers.Default).launch {
            val data = PushMessageData(
                pushNotificationType = type,
                message = message
            )
            _pushMutableFlow.emit(data)
        }
    }

    fun notifySessionDataChangedObservers() {
        // launch from a new coroutine
        CoroutineScope(Dispatchers.Default).launch {
            // We just want to feed the flow with a new value. It doesn't matter what that value is.
            val random = Random.nextInt(1000)
            // tryEmit does not suspend: it returns false and drops the signal when a slow
            // collector has filled the buffer. The auth flow's emit waits instead.
            _sessionMutableFlow.tryEmit(random)
        }
    }

    fun notifyAuthDataChangedObservers() {
        // launch from a new coroutine
        CoroutineScope(Dispatchers.Default).launch {
            // We just want to feed the flow with a new value. It doesn't matter what that value is.
            val random = Random.nextInt(1000)
            _authMutableFlow.emit(random)
        }
    }
}
