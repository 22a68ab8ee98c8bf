package com.cyvilio.native_tanktaler_android.main

import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.map.await
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.cyvilio.native_tanktaler_android.splash.presentation.SplashRestartActivity
import com.cyvilio.native_tanktaler_android.view.CarBackend
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/** A call the backend answers 401 ends the session, the main screen tells the user in a dialog, and a new guest is registered. */
@RunWith(RobolectricTestRunner::class)
class SessionExpiredTest : CarBackendTest() {

    @After
    fun stop() = stopKoin()

    @Test
    fun refusedTokenShowsTheSessionExpiredDialogOnTheMainScreen() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = Robolectric.buildActivity(MainActivity::class.java, Screens.runUntilIdle(Screens.launch())!!).setup().get()
        Screens.runUntilIdle(main)
        val title = main.getString(R.string.error_session_title)
        assertTrue(Screens.windows().none { title in Screens.texts(it) })

        // The backend ends the guest's token, as when it logs the device out; the car screens' user
        // load through the Core is then answered 401, and the Core logs out on the main thread.
        val endedToken = Session.authToken
        (URL(CarBackend.backend.baseUrl() + "/auth/logout").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            setRequestProperty(BackendStub.TOKEN_HEADER, Session.authData.authToken)
            check(responseCode == 200)
        }
        Core.instance.userModule.pullUserUpdate()

        val dialog = await({ Screens.windows().lastOrNull { title in Screens.texts(it) } }) { it != null }!!
        Screens.click(dialog, main.getString(R.string.btn_ok))
        // the app starts again from the splash, which registers a new guest
        // (the first start's splash, which a device would have destroyed, may start another main screen meanwhile)
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        val restart = await({ generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == SplashRestartActivity::class.java.name } }) { it != null }!!
        assertTrue(main.isFinishing)
        Robolectric.buildActivity(SplashRestartActivity::class.java, restart).setup()
        val guest = await({ Session.authData }) { it.isGuest && it.authToken != endedToken }
        assertTrue(guest.isGuest && guest.authToken != endedToken)
    }
}
