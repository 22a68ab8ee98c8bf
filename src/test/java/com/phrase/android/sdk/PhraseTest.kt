/*
 * Robolectric test for translated strings: it starts the app shell, reads the tutorial screen's
 * texts, sets translation data on the Phrase repository and reads the texts again. tutorialTexts
 * builds a new TutorialActivity on each call. It checks that the activity uses Phrase's compat
 * delegate and that unwrap and wrapContext give the same object, then lets the screen settle with
 * Screens.runUntilIdle before collecting its texts. The test expects the translation both on the
 * screen and from the application's getString.
 */
package com.phrase.android.sdk

import androidx.appcompat.app.PhraseAppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.MainApplication
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.feature.tutorial.TutorialActivity
import com.cyvilio.native_tanktaler_android.startShellApp
import com.phrase.android.sdk.repo.PhraseData
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Over-the-air strings: the application and the screens read their texts through Phrase's wrapped resources. */
@RunWith(RobolectricTestRunner::class)
class PhraseTest {

    @After
    fun stop() {
        // Reset after each test together with Koin, so that translation data set by one test does
        // not carry over to the next.
        Phrase.repository = null
        stopKoin()
    }

    private fun tutorialTexts(): List<String> {
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        assertTrue(tutorial.delegate is PhraseAppCompatDelegate)
        assertSame(Phrase.unwrap(tutorial), Phrase.wrapContext(tutorial))
        Screens.runUntilIdle(tutorial)
        return Screens.texts(tutorial)
    }

    @Test
    fun aTranslationForTheDeviceLocaleReplacesTheAppsTextOnScreen() {
        startShellApp()
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        assertNotNull(Phrase.unwrap(app))
        // This is the app's own text, read before any translation data is set.
        assertTrue("How the app works" in tutorialTexts())

        // what the SDK keeps once it has loaded the locale's translations
        Phrase.repository!!.data = PhraseData(mapOf("howTheAppWorks" to "So funktioniert die App"), emptyMap(), emptyMap())

        assertTrue("So funktioniert die App" in tutorialTexts())
        assertTrue(app.getString(com.cyvilio.native_tanktaler_android.R.string.howTheAppWorks) == "So funktioniert die App")
    }
}
