/*
 * Reaches two hidden entries in one main activity. The first is the file log, opened through the
 * help screen's licence corner. The second is the invite link that the news screen's referral item
 * shares. The single test first starts the log and waits until its messages can be read back. Only
 * then does it launch MainActivity and run the two checks in order on that same activity, because
 * the main screen starts only once per JVM.
 */
package com.cyvilio.native_tanktaler_android.feature.profile

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.compose.ui.geometry.Offset
import androidx.test.core.app.ApplicationProvider
import app.profile.settings.StartupHandler
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.feature.fileLog.presentation.screen.FileLogActivity
import com.cyvilio.native_tanktaler_android.feature.news.presentation.model.NewsActionEntity
import com.cyvilio.native_tanktaler_android.feature.news.presentation.screen.NewsViewModel
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.cyvilio.native_tanktaler_android.util.fileLog.RydFileLog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The hidden debug entries: the file log behind the help screen and the invite link a referral news item shares. */
@RunWith(RobolectricTestRunner::class)
class ProfileDebugTest : ProfileTestApp() {

    /**
     * The Robolectric application, used for string lookups, permission grants and the log's start.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Location permissions are granted before the launch. runUntilIdle drains the activity's
     * pending work before it is returned.
     */
    private fun main(): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { Screens.runUntilIdle(it) }
    }

    /** One test, as the app's main screen starts once per JVM. */
    @Test
    fun fileLogBehindTheHelpScreenAndInviteLinkOfAReferralNewsItem() {
        signIn()
        // nothing in the app starts or writes the file log yet (messages before its start are dropped)
        RydFileLog.initialize(app)
        // The message is logged again on every poll, because messages sent before the log has
        // started are dropped. The log may therefore hold "map loaded" more than once.
        awaitUntil { RydFileLog.logInfo("map loaded"); "map loaded" in RydFileLog.readLogMessagesAsString() }
        // Logged once: the previous wait already proved that the log is accepting messages.
        RydFileLog.logError("token refresh failed")
        awaitUntil { "token refresh failed" in RydFileLog.readLogMessagesAsString() }
        val main = main()
        longPressOnTheLicenceCornerOpensTheFileLog(main)
        aReferralNewsItemSharesTheBackendsInviteLink(main)
    }

    /**
     * Navigates to the help screen, runs the licence corner's long-press handler and checks that
     * the started FileLogActivity lists the messages and filters them.
     */
    private fun longPressOnTheLicenceCornerOpensTheFileLog(main: MainActivity) {
        koin<AppNavigator>().navigateTo("profile/settings/help")
        awaitUntil { app.getString(R.string.help_licence_headline) in Screens.texts(main) }
        // what the licence card's bottom-end corner runs on a long press (the gesture itself finds
        // no placed layout under Robolectric)
        StartupHandler(main, 0).invoke(Offset(10f, 10f))
        // runUntilIdle returns the intent of the activity that was started, which must be the file
        // log.
        val next = Screens.runUntilIdle(main)!!
        assertEquals(FileLogActivity::class.java.name, next.component!!.className)

        // The file log is built from that same intent, as the platform would start it.
        val log = Robolectric.buildActivity(FileLogActivity::class.java, next).setup().get()
        val list = log.binding.messagesList.adapter
        // Renders every adapter row through getView and reads its message text. Because this is a
        // lambda, each call sees the list as filtered at that moment.
        val shown = { (0 until list.count).map { list.getView(it, null, log.binding.messagesList).findViewById<android.widget.TextView>(R.id.text_view_message)!!.text.toString() } }
        awaitUntil { shown().containsAll(listOf("token refresh failed", "map loaded")) }

        // The filter is upper case while the message is lower case, so the match has to ignore
        // case.
        log.binding.filterInput.setText("TOKEN")
        // isNotEmpty is needed because all() is true on an empty list.
        awaitUntil { shown().isNotEmpty() && shown().all { it == "token refresh failed" } }
    }

    private fun aReferralNewsItemSharesTheBackendsInviteLink(main: MainActivity) {
        // Waits for a referral item in the news, triggers the invite the way a tap on that item
        // does, picks the share entry from whichever window shows it and checks the invite link
        // inside the chooser.
        val news = viewModel<NewsViewModel>()
        awaitUntil { news.state.value.news.any { it.action == NewsActionEntity.Referral } }

        // what the news screen runs when the referral item is tapped
        news.onInvite()
        val share = app.getString(R.string.app_i_shareinvitelinkmessage)
        // The share entry can show up in a window other than the main activity's, so all windows
        // are searched.
        awaitUntil { Screens.windows().any { share in Screens.texts(it) } }
        Screens.click(Screens.windows().first { share in Screens.texts(it) }, share)

        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra with only a key is deprecated from API 33, hence the suppression.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The link is the one the backend gives, carried as the send intent's text.
        assertEquals("https://invite.example/r", send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
