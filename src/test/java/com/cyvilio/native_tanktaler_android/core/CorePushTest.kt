/*
 * Runs one push round trip through a logged-in shell app. A driver logs in against the car backend
 * stub, and the test waits until the Core singleton knows the car and its three events. It then
 * posts a parking cost at the backend and feeds a trip-end push to the FCM service on a worker
 * thread, pumping the main looper meanwhile. It passes once the Core has reloaded the car to four
 * events.
 */
package com.cyvilio.native_tanktaler_android.core

import android.os.Bundle
import android.os.Looper
import com.cyvilio.native_tanktaler_android.awaitOnMain
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm.FcmIntentService
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.LoginUserUseCase
import com.cyvilio.native_tanktaler_android.startShellApp
import com.cyvilio.native_tanktaler_android.view.CarBackend
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import com.google.firebase.messaging.RemoteMessage
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Pushes reach the push listeners of the Core the app starts (one test: the Core lives once per
 * process, and holds the Koin of the start that made it).
 */
@RunWith(RobolectricTestRunner::class)
class CorePushTest : CarBackendTest() {

    /**
     * Koin is a process-wide context, so it is stopped after the test to let a later start
     * register it again.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun tripEndMessageReloadsTheCarsEventsInTheCore() {
        startShellApp()
        runBlocking(Dispatchers.IO) {
            // first() waits for the login flow's first emission, so the session is filled before
            // the Core is read.
            GlobalContext.get().get<LoginUserUseCase>()(LoginUserUseCase.LoginParams("driver@example.com", "Passw0rd!", "", null, null)).first()
        }
        val core = Core.instance
        awaitOnMain("the car") { core.carThingIds.isNotEmpty() }
        // The filter is built from the first car id, so it needs the wait above to have found at
        // least one.
        val car = EventFilter.DEFAULT.withThingId(core.carThingIds.first())
        // Three events before the push make the later count of four mean exactly one new event
        // arrived.
        awaitOnMain("the car's events") { core.events.getFilteredEventIds(car).size == 3 }
        // a trip ends at the backend, which tells the app by a push
        CarBackend.token = Session.authToken
        CarBackend.call("POST", "/events/cost/PARKING", """{"thingId":"${core.carThingIds.first()}","price":100,"currency":"eur","name":"Parking","sampleTime":"2026-12-04T09:00:00Z"}""")
        val service = Robolectric.setupService(FcmIntentService::class.java)
        // The account comes from the session's user, so the push counts as addressed to this
        // account.
        val data = Bundle().apply { putString("pushType", "NOTIFY_TRIP_END"); putString("account", Session.userPair!!.first!!.firstAccountId) }
        val receiver = thread { service.onMessageReceived(RemoteMessage(data)) }
        // The service waits for the main thread to handle the message, so the main looper is idled
        // until the receiving thread ends.
        while (receiver.isAlive) shadowOf(Looper.getMainLooper()).idle()

        awaitOnMain("the new event") { core.events.getFilteredEventIds(car).size == 4 }
    }
}
