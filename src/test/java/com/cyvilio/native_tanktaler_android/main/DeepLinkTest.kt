package com.cyvilio.native_tanktaler_android.main

import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import android.content.Intent
import android.net.Uri
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterActivity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorActivity
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.cyvilio.native_tanktaler_android.splash.presentation.SplashActivity
import com.cyvilio.native_tanktaler_android.startShellApp
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A rydapp:// link opened from outside: the splash hands it to MainActivity, which routes it. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest : CarBackendTest() {

    /**
     * Koin is stopped after the test, because the app's setup starts it globally.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun linksOpenRegisterLoginTheNewsTabAndThePayFlow() {
        // granted, so the map asks for no location permission
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        startShellApp()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("rydapp://register?partner=acme"))).setup().get()
        // This forwarded Intent carries the register link itself; opening it unchanged below is
        // what yields the register screen.
        val toMain = Screens.runUntilIdle(splash)!!
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)

        val register = open(toMain)!!
        assertEquals(LoginRegisterActivity::class.java.name, register.component!!.className)
        // A default of -1 makes a missing TAB_TO_SHOW fail rather than pass as 0. The register
        // link expects tab 0 and the login link tab 1.
        assertEquals(0, register.getIntExtra("TAB_TO_SHOW", -1))
        assertEquals("acme", register.getStringExtra("PARTNER_NAME"))

        val login = open(Intent(toMain).putExtra("deepLink", "rydapp://login?email=a%40b.example"))!!
        assertEquals(LoginRegisterActivity::class.java.name, login.component!!.className)
        assertEquals(1, login.getIntExtra("TAB_TO_SHOW", -1))
        assertEquals("a@b.example", login.getStringExtra("EMAIL"))

        // This case is built directly rather than through open, because the news tab starts no new
        // activity and there is no Intent to return.
        val news = Robolectric.buildActivity(MainActivity::class.java, Intent(toMain).putExtra("deepLink", "rydapp://news")).setup().get()
        Screens.runUntilIdle(news)
        // the news tab's screen, titled News, instead of the map
        assertTrue(Screens.texts(news).toString(), "News" in Screens.texts(news))

        // Only the target class is asserted; the pid value in the link is not checked.
        val pay = open(Intent(toMain).putExtra("deepLink", "rydapp://startPayFlow?pid=poi-fuel-1"))!!
        assertEquals(TorriLorActivity::class.java.name, pay.component!!.className)
    }

    /**
     * Builds a MainActivity for intent and sets it up, then runs until idle. It returns the Intent
     * of the activity that MainActivity started next, or null if it started none.
     */
    private fun open(intent: Intent): Intent? =
        Screens.runUntilIdle(Robolectric.buildActivity(MainActivity::class.java, intent).setup().get())
}
