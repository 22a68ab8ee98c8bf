/*
 * Opens the main screen straight on the settings page and checks three things in one run: the
 * three push channels are registered, the presenter's enabled checks follow a channel's
 * importance, and the battery item starts TutorialActivity on its first page. The Intent that the
 * launch yields is reused with a deepLink extra, so settings opens in place of the map. Each wait
 * goes through Screens.runUntilIdle, which returns the Intent of the next activity started, if
 * any.
 */
package com.cyvilio.native_tanktaler_android.feature.tutorial

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.RydNotificationPresenter
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Settings: the screen registers the push types' notification channels, whose switches the
 * enabled checks read; its battery item opens the "How the app works" tutorial pages.
 */
@RunWith(RobolectricTestRunner::class)
class TutorialTest : CarBackendTest() {

    /**
     * Koin's context is global to the JVM, so it is stopped after each test to let the next test
     * start its own.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun settingsRegistersTheNotificationChannelsAndOpensTheTutorial() {
        // granted, so the map asks for no location permission
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val toMain = Screens.runUntilIdle(Screens.launch())!!
        // The deepLink extra is added to the launch Intent itself, so MainActivity routes to the
        // settings home as soon as it is set up.
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain.putExtra("deepLink", "rydapp://profileSettingsHome")).setup().get()
        val item = "Settings screen battery phone section item"
        // The condition keeps the loop running until the battery item's text is on screen, because
        // the settings screen fills in after setup returns.
        Screens.runUntilIdle(main) { item in Screens.texts(main) }
        val channels = main.getSystemService(NotificationManager::class.java)!!
        assertTrue(channels.notificationChannels.map { it.id }.containsAll(listOf("TankTaler_TopupReminder_Channel", "TankTaler_TripEnd_Channel", "TankTaler_Channel")))
        assertTrue(RydNotificationPresenter.areNotificationsEnabled(main))
        // the user switches the basic channel off in the system settings
        channels.getNotificationChannel("TankTaler_Channel").importance = NotificationManager.IMPORTANCE_NONE
        // A channel with importance NONE makes isChannelEnabled false for that channel. The
        // app-wide check above ran before the change and so still saw it enabled.
        assertFalse(RydNotificationPresenter.isChannelEnabled(main, "TankTaler_Channel"))

        Screens.click(main, item)
        // The click starts an activity rather than showing a fragment, so the Intent that
        // runUntilIdle hands back is checked by its target class.
        val next = Screens.runUntilIdle(main)!!
        assertEquals(TutorialActivity::class.java.name, next.component!!.className)

        // The tutorial is built from that same Intent, so it receives whatever extras the settings
        // screen put on it.
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, next).setup().get()
        Screens.runUntilIdle(tutorial)
        val shown = Screens.texts(tutorial)
        // Passing the shown texts as the message prints what was on screen if either title is
        // missing.
        assertTrue(shown.toString(), "How the app works" in shown && "Tutorial1" in shown)
    }
}
