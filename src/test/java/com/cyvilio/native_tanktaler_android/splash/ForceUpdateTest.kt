/*
 * Checks the splash screen's version gate. Each test sets a minimum version in the remote config
 * defaults and builds SplashActivity only through create. The two minima are one apart: the app's
 * version passes 210521467 and fails 210521468, so a change to the app's version or to the
 * comparison breaks one of the tests. startShellApp before each test and stopKoin after it give
 * each test its own app setup.
 */
package com.cyvilio.native_tanktaler_android.splash

import com.cyvilio.native_tanktaler_android.core.common.firebase.FirebaseFeatureFlagsProvider
import com.cyvilio.native_tanktaler_android.feature.force_update.ForceUpdateActivity
import com.cyvilio.native_tanktaler_android.splash.presentation.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.startShellApp
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The splash screen sends an app older than remote config's min_required_app_version to the update
 * screen, which opens the Play Store page when Play's in-app update can't be had.
 */
@RunWith(RobolectricTestRunner::class)
class ForceUpdateTest {

    @Before
    fun start() = startShellApp()

    @After
    fun stop() = stopKoin()

    private fun startWithMinimumVersion(version: Long): SplashActivity {
        // The minimum is merged over defaultConfigValues, so every other default key keeps its
        // value and only min_required_app_version changes.
        FirebaseFeatureFlagsProvider.firebaseRemoteConfig.setDefaultsAsync(
            FirebaseFeatureFlagsProvider.defaultConfigValues + ("min_required_app_version" to version)
        )
        // Only create runs, so the gate must already have started the update screen, or left the
        // splash alone, by the time this returns.
        return Robolectric.buildActivity(SplashActivity::class.java).create().get()
    }

    @Test
    fun tooOldAppOpensTheUpdateScreenAndThePlayStore() {
        val splash = startWithMinimumVersion(210521468)

        val update = shadowOf(splash).nextStartedActivity
        assertEquals(ForceUpdateActivity::class.java.name, update.component?.className)
        assertTrue(splash.isFinishing)

        // no Play Store here to update from: the store's page for the app
        val screen = Robolectric.buildActivity(ForceUpdateActivity::class.java, update).setup().get()
        val store = Screens.runUntilIdle(screen)!!
        assertEquals("market://details?id=${screen.packageName}", store.dataString)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun currentAppStays() {
        val splash = startWithMinimumVersion(210521467)

        assertFalse(splash.isFinishing)
    }
}
