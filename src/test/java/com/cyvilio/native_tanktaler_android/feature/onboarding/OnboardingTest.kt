package com.cyvilio.native_tanktaler_android.feature.onboarding

import android.Manifest
import android.app.Application
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.cyvilio.native_tanktaler_android.splash.presentation.SplashActivity
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.findFeatureInList
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.domain.repository.AccountRepository
import com.cyvilio.native_tanktaler_android.view.CarBackend
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import com.google.gson.JsonObject
import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.GlobalContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The splash shows onboarding when the account's showOnboardingScreen feature is enabled; its
 * steps lead the guest through location and the payment intro to the main screen's login or
 * registration.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest : CarBackendTest() {

    @After
    fun stop() = stopKoin()

    @Test
    fun theAccountFeatureTurnsOnboardingOnAtTheNextStart() {
        // granted, so the location step asks for nothing
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // without the feature the guest goes straight to the main shell
        assertEquals(MainActivity::class.java.name, Screens.runUntilIdle(Screens.launch())!!.component!!.className)

        CarBackend.backend.addAccountFeature(CarBackend.backend.userIdForToken(Session.authToken), JsonObject().apply {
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
        // a second start meanwhile shows the same steps, for the payment step's other button
        val second = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        for (activity in listOf(splash, second)) {
            assertNull(Screens.runUntilIdle(activity))
            assertTrue(Screens.texts(activity).toString(), "Welcome" in Screens.texts(activity))

            // the step's next button (the last clickable) twice: location, then the payment intro
            val root = (activity.window.decorView as android.view.ViewGroup).let { d ->
                generateSequence(listOf<android.view.View>(d)) { vs -> vs.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
                    .flatten().first { it is ViewRootForTest } as ViewRootForTest
            }
            fun clickables(node: SemanticsNode): List<SemanticsNode> =
                listOfNotNull(node.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null }) + node.children.flatMap(::clickables)
            repeat(2) {
                clickables(root.semanticsOwner.unmergedRootSemanticsNode).last().config[SemanticsActions.OnClick].action!!()
                Screens.runUntilIdle(activity)
            }
        }
        Screens.click(splash, splash.getString(R.string.step_7_button_two))
        val next = Screens.runUntilIdle(splash)!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("rydapp://login", next.getStringExtra("deepLink"))
        // the guest's register button opens registration, not the login
        Screens.click(second, second.getString(R.string.step_7_button_one))
        assertEquals("rydapp://register", Screens.runUntilIdle(second)!!.getStringExtra("deepLink"))
    }
}
