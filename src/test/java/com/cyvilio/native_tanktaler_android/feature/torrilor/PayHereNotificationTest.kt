package com.cyvilio.native_tanktaler_android.feature.torrilor

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm.FcmIntentService
import com.cyvilio.native_tanktaler_android.feature.tutorial.TutorialActivity
import com.google.firebase.messaging.RemoteMessage
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A payment-announcement push for the driver's car at a station: the pay notifier of the Core the
 * app starts hands it to its worker, which loads the account's payment feature and the station and
 * shows the "pay here" notice (the seed's methods are not set up yet, so it opens the setup tutorial).
 */
@RunWith(RobolectricTestRunner::class)
internal class PayHereNotificationTest : PayFlowTest() {

    @Test
    fun paymentAnnouncementShowsTheStationsPayHereNotice() {
        signIn()
        // WorkManager runs work in the app's own process only, named after the package as on a device
        ApplicationProvider.getApplicationContext<Context>().applicationInfo.let { it.processName = it.packageName }
        val user = Session.userPair!!.first!!
        val service = Robolectric.setupService(FcmIntentService::class.java)
        val data = mapOf("pushType" to "PAYMENT_ANNOUNCEMENT", "account" to user.firstAccountId, "car" to user.things.first().id, "poiId" to "poi-fuel-1")
        val receiver = thread { service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.key, it.value) } })) }
        waitFor { !receiver.isAlive }

        val notifications = shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java))
        waitFor({ "no notification"}) { notifications.allNotifications.isNotEmpty() }
        val shown = notifications.allNotifications.single()
        assertEquals("P4g initial push popup body: Aral, EUR", shown.extras.getString(NotificationCompat.EXTRA_TEXT))
        assertEquals(TutorialActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
    }
}
