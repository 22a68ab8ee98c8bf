package com.cyvilio.native_tanktaler_android.feature.profile

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.webview.buildWebUrl
import com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.screen.LoyaltySetupViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.LoyaltyProvider
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.loyalty.JsObjectLoyalty
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.SettingsAction
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.SettingsViewModel
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings (notification opt-ins, account deletion as feedback, help) and the web pages the profile opens for the session. */
@RunWith(RobolectricTestRunner::class)
class ProfileSettingsTest : ProfileTestApp() {

    @Test
    fun notificationOptInsAreKeptPerGroup() {
        signIn()
        val settings = viewModel<SettingsViewModel>()

        // Only the trip group is switched off, so the top-up group staying on shows that each
        // group keeps its own opt-in.
        settings.setNotificationsEnabled(PushNotificationType.TRIP_PUSH_TYPES, false)

        assertFalse(settings.hasEnabledNotification(PushNotificationType.TRIP_PUSH_TYPES))
        assertTrue(settings.hasEnabledNotification(PushNotificationType.TOPUP_PUSH_TYPES))
        settings.setNotificationsEnabled(PushNotificationType.TRIP_PUSH_TYPES, true)
        assertTrue(settings.hasEnabledNotification(PushNotificationType.TRIP_PUSH_TYPES))
    }

    @Test
    fun deletingTheAccountIsSentAsFeedbackAndConfirmed() {
        signIn()
        val settings = viewModel<SettingsViewModel>()
        // Collection starts before the action, so the dialog route the action asks for is recorded
        // in routes.
        recordRoutes()

        // The action is built with index 0 and invoked at once; this test treats that entry as the
        // delete-account one.
        SettingsAction(settings, 0)()

        // awaitUntil runs the main looper until the navigator has asked for a route under
        // dialog/success/, which covers the async send.
        awaitUntil { routes.any { it.startsWith("dialog/success/") } }
        val userId = Session.userPair!!.first!!.id
        // The feedback must begin with the #deleteaccount tag, followed by the signed-in user's id
        // and the seeded EMAIL.
        assertTrue(backend.feedbackMessages().any { it.startsWith("#deleteaccount, userId: $userId, emailAddress: $EMAIL") })
    }

    @Test
    fun helpShowsTheAccountsSupportContacts() {
        signIn()
        val help = viewModel<SettingsViewModel>().accountFeatureHelp!!

        assertEquals("+49 30 000000", help.supportHotline)
        assertEquals("support@help.example", help.supportEmail)
    }

    /**
     * The URL carries the session token, language "de", the account id, the logged-in user id and
     * any params. The !! throws if no one is signed in.
     */
    private fun page(path: String, params: Map<String, String?> = emptyMap()) = URL(
        buildWebUrl(path, Session.authToken!!, "de", Session.account!!.id, Session.authData.loggedInUserId, params),
    ).readText()

    @Test
    fun carsVouchersAndWashPagesAreTheSessionsOwn() {
        signIn()

        // A null car id stays in the params map because the map's values are nullable.
        assertTrue(page("cars", mapOf("thingId" to Session.currentCar?.id)).contains("Golf"))
        // The add page runs before the list page, so the voucher added here is then listed under
        // vouchers.
        assertTrue(page("vouchers/add", mapOf("code" to "WELCOME5")).contains("WELCOME5"))
        assertTrue(page("vouchers").contains("WELCOME5"))
        assertTrue(page("profile/wash").contains("id=\"wash\""))
    }

    @Test
    fun aLoyaltyProgramAddedOnItsPageIsListedInTheApp() {
        signIn()
        val loyalty = viewModel<LoyaltySetupViewModel>()

        URL(loyalty.buildLoyaltyUrl("aral", true)).readText()
        loyalty.loadLoyaltyPrograms()

        awaitUntil { loyalty.loyaltyProgramsState.value.loyaltyPrograms.any { it.provider == LoyaltyProvider.ARAL } }
    }

    @Test
    fun theLoyaltyPagesChangesAreReportedOnceWithinThreeSecondsAndAgainAfter() {
        var reported = 0
        val page = JsObjectLoyalty { reported++ }

        page.receiveMessage()
        page.receiveMessage()
        assertEquals(1, reported)
        // This is real sleep of 3100 ms, just past three seconds, so the third message is counted
        // again.
        Thread.sleep(3100)
        page.receiveMessage()
        assertEquals(2, reported)
    }
}
