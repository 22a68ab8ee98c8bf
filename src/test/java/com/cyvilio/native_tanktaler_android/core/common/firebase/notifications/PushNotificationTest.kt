/*
 * Checks how the app handles FCM data pushes and push tokens against the car backend stub. Each
 * test starts the shell app with Koin and stops it afterwards, logs a driver in, and hands data
 * messages to FcmIntentService through receive. The service call runs on a worker thread while the
 * main looper is pumped. Results are read from the shadowed NotificationManager and from the
 * backend's record of acknowledged message ids and push tokens, polling for up to 10 s where work
 * ends asynchronously. One test builds RydNotificationPresenter directly with a recording
 * PushRepository to inspect the acknowledgement it sends.
 */
package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.model.PushMessage
import com.cyvilio.native_tanktaler_android.core.data.model.PushMessageAcknowledge
import com.cyvilio.native_tanktaler_android.core.data.model.push_token.PushTokenRequestBodyDto
import com.cyvilio.native_tanktaler_android.core.domain.repository.PushRepository
import com.cyvilio.native_tanktaler_android.core.domain.usecase.AcknowledgePushUseCase
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.LogoutUserUseCase
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.cyvilio.native_tanktaler_android.splash.presentation.SplashRestartActivity
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm.FcmIntentService
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.LoginUserUseCase
import com.cyvilio.native_tanktaler_android.view.CarBackend
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import com.google.firebase.messaging.RemoteMessage
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import com.cyvilio.native_tanktaler_android.startShellApp
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/** A push message for the user's account is acknowledged to the backend and shown on its channel. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest : CarBackendTest() {

    @Before
    fun start() = startShellApp()

    @After
    fun stop() = stopKoin()

    /**
     * A getter, so each read takes a fresh shadow and sees notifications posted since the last
     * read.
     */
    private val notifications get() = shadowOf(
        ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)
    )

    /**
     * Each pair becomes one string extra of the RemoteMessage bundle, as FCM delivers data
     * messages.
     */
    private fun receive(vararg data: Pair<String, String>) {
        val service = Robolectric.setupService(FcmIntentService::class.java)
        // The service waits for the main thread to process the message, as FCM's own thread does.
        val receiver = thread { service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } })) }
        // The loop sleeps 20 ms after each idle so the worker thread can post its next step before
        // the looper is idled again.
        while (receiver.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Returns the first account id of the logged-in user; pushes carry it as "account" so they
     * count as this user's.
     */
    private fun logIn(): String = runBlocking(kotlinx.coroutines.Dispatchers.IO) {
        GlobalContext.get().get<LoginUserUseCase>()(
            LoginUserUseCase.LoginParams("driver@example.com", "Passw0rd!", "", null, null)
        ).first()
        // The session must hold a user after login; the !! makes the test fail at once if it does
        // not.
        Session.userPair!!.first!!.accounts.first().accountId
    }

    @Test
    fun tripEndMessageIsAcknowledgedAndShown() {
        val account = logIn()

        receive(
            "pushType" to "NOTIFY_TRIP_END", "account" to account, "messageId" to "m1",
            "acknowledge" to "true", "title" to "Trip", "text" to "Your trip has ended",
        )

        val shown = notifications.allNotifications.single()
        assertEquals("Your trip has ended", shown.extras.getString(NotificationCompat.EXTRA_TEXT))
        // A trip-end push is shown on its own channel.
        assertEquals("TankTaler_TripEnd_Channel", shown.channelId)
        val end = System.currentTimeMillis() + 10_000
        // The acknowledgement reaches the backend asynchronously, so this polls until "m1" appears
        // or 10 s pass.
        while ("m1" !in CarBackend.backend.acknowledgedMessageIds() && System.currentTimeMillis() < end) Thread.sleep(20)
        // A count of exactly one shows the message was acknowledged once, not again for showing
        // it.
        assertEquals(1, CarBackend.backend.acknowledgedMessageIds().count { it == "m1" })
    }

    @Test
    fun helpMessageOffersCallAndLinkOnTheHelpChannelWithItsPicture() {
        val account = logIn()
        // a picture the backend serves: the driver's avatar
        val picture = "${CarBackend.backend.baseUrl()}/users/${CarBackend.backend.userIdForToken(Session.authToken)}/avatar"
        (URL(picture).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty(BackendStub.TOKEN_HEADER, Session.authToken)
            // A 4×4 PNG is uploaded so the URL serves a real image.
            outputStream.use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            // Fails here if the upload was refused, rather than later as a missing notification.
            check(responseCode == 200)
        }

        receive(
            "pushType" to "ECALL_HELP_NOTIFICATION", "account" to account, "text" to "Do you need help?",
            "helpPhoneNumber" to "4930123", "helpLink" to "https://help.example", "attachment" to picture,
        )

        // shown once the picture is fetched
        val end = System.currentTimeMillis() + 10_000
        // The help notification is posted only after its picture is downloaded, so the main looper
        // is pumped for up to 10 s until it appears.
        while (notifications.allNotifications.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val shown = notifications.allNotifications.single()
        assertEquals("TankTaler_Help_Channel", shown.channelId)
        // The BigPictureStyle template shows the attachment was fetched and set as the picture.
        assertEquals(Notification.BigPictureStyle::class.java.name, shown.extras.getString(Notification.EXTRA_TEMPLATE))
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Both actions are present, in this order: call first, open link second.
        assertEquals(
            listOf(context.getString(R.string.ryd_notification_action_call), context.getString(R.string.ryd_notification_action_open_link)),
            shown.actions.map { it.title.toString() },
        )
        // The call action's intent dials the number from helpPhoneNumber as a tel: URI.
        assertEquals("tel:4930123", shadowOf(shown.actions[0].actionIntent).savedIntent.dataString)
    }

    @Test
    fun tapOpensTheAppOnTheMessagesLinkAndAcknowledgesIt() {
        // granted, so the map asks for no location permission
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // This push has no "acknowledge" field, so the acknowledgement checked below comes from
        // opening it.
        receive("pushType" to "NOTIFY_TRIP_END", "account" to logIn(), "messageId" to "m2", "text" to "Your trip has ended", "deepLink" to "rydapp://news")

        // The tap's PendingIntent is unwrapped to the Intent it would start.
        val tap = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        assertEquals(SplashRestartActivity::class.java.name, tap.component!!.className)
        // Robolectric records activities an activity starts instead of launching them, so the
        // intent the splash forwards to MainActivity is taken and started by hand.
        val toMain = Screens.runUntilIdle(Robolectric.buildActivity(SplashRestartActivity::class.java, tap).setup().get())!!
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        Screens.runUntilIdle(main)

        // the news tab's screen, titled News, instead of the map; the opened message is acknowledged
        assertTrue(Screens.texts(main).toString(), "News" in Screens.texts(main))
        val end = System.currentTimeMillis() + 10_000
        while ("m2" !in CarBackend.backend.acknowledgedMessageIds() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(1, CarBackend.backend.acknowledgedMessageIds().count { it == "m2" })
    }

    @Test
    fun approvalCarriesTheMessagesTimestampAsItsSentTime() {
        // A blocking queue carries acknowledgements from whichever thread the use case runs on to
        // the test thread.
        val sent = java.util.concurrent.LinkedBlockingQueue<PushMessageAcknowledge>()
        val koin = GlobalContext.get()
        val presenter = RydNotificationPresenter(
            Session.storage, koin.get(), koin.get(), koin.get(), koin.get(),
            AcknowledgePushUseCase(object : PushRepository {
                override suspend fun pushToken(body: PushTokenRequestBodyDto) = ApiResult.Success(200, true)
                // Records each acknowledgement and reports success.
                override suspend fun sendAcknowledgement(acknowledge: PushMessageAcknowledge) = ApiResult.Success(200, true).also { sent.add(acknowledge) }
            }),
        )

        // The message's "timestamp" field must reach the backend unchanged as sentTime.
        presenter.sendPushApproval(PushMessage.fromFCMData(mapOf("messageId" to "m3", "from" to "sender-1", "timestamp" to "2024-05-01T10:00:00Z")))

        // Waits up to 10 s; a null means no acknowledgement was sent, and the !! fails the test.
        val acknowledge = sent.poll(10, java.util.concurrent.TimeUnit.SECONDS)!!
        assertEquals("m3", acknowledge.messageId)
        assertEquals("2024-05-01T10:00:00Z", acknowledge.sentTime)
    }

    @Test
    fun pushTokenIsSentForTheLoggedInUserAndAgainAfterTheNextLogin() {
        // The service is set up before login so it is ready when FCM hands over the first token.
        val service = Robolectric.setupService(FcmIntentService::class.java)
        logIn()
        // Both tokens are checked against this id; the second login uses the same credentials and
        // so the same driver.
        val driver = CarBackend.backend.userIdForToken(Session.authToken)

        // FCM hands the app a token: it goes to the backend for the logged-in user
        service.onNewToken("token-1")
        awaitToken(driver, "token-1")
        // a token that changes while logged out waits for the next login
        runBlocking(kotlinx.coroutines.Dispatchers.IO) { GlobalContext.get().get<LogoutUserUseCase>()().first() }
        service.onNewToken("token-2")
        logIn()

        awaitToken(driver, "token-2")
    }

    private fun awaitToken(userId: String, token: String) {
        val end = System.currentTimeMillis() + 10_000
        // Sending the token is asynchronous, so the main looper is pumped until it shows up for
        // the user or 10 s pass.
        while (token !in CarBackend.backend.pushTokens(userId) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The assertion message lists the tokens the backend does hold, to show what arrived
        // instead.
        assertTrue(CarBackend.backend.pushTokens(userId).toString(), token in CarBackend.backend.pushTokens(userId))
    }

    @Test
    fun messageForAnotherAccountIsNotShown() {
        logIn()

        // receive returns only after the service finishes, so no notification can appear after the
        // check below.
        receive("pushType" to "NOTIFY_TRIP_END", "account" to "someone-else", "text" to "Not yours")

        assertEquals(0, notifications.allNotifications.size)
    }
}
