package com.cyvilio.native_tanktaler_android.feature.onboarding

import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.cyvilio.native_tanktaler_android.splash.presentation.SplashActivity
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.findFeatureInList
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.domain.repository.AccountRepository
import com.google.gson.JsonObject
import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.GlobalContext
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStub

/** The splash shows onboarding when the account's showOnboardingScreen feature is enabled. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun theAccountFeatureTurnsOnboardingOnAtTheNextStart() {
        // without the feature the guest goes straight to the main shell
        assertEquals(MainActivity::class.java.name, Screens.runUntilIdle(Screens.launch())!!.component!!.className)

        backend.addAccountFeature(backend.userIdForToken(Session.authToken), JsonObject().apply {
            addProperty("feature", "showOnboardingScreen")
            addProperty("status", "ENABLED")
        })
        // the stored features reach Session through Room's flow, as they do from the previous run
        runBlocking { GlobalContext.get().get<AccountRepository>().loadAccountFeatures(Session.userPair!!.first!!.firstAccountId, true) }
        val end = System.currentTimeMillis() + 30_000
        while (Session.accountFeatures?.findFeatureInList(AccountFeatureType.SHOW_ONBOARDING) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        assertNull(Screens.runUntilIdle(splash))
        assertTrue(Screens.texts(splash).toString(), "Welcome" in Screens.texts(splash))
    }

    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = BackendStub.start(0)
            System.setProperty("ryd.backend.url", backend.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
