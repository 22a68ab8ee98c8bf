/*
 * Tests login, registration, password change and reset, logout and token expiry against a
 * BackendStub, whose base URL is published as the ryd.backend.url system property before any test
 * runs. Each test starts the shell app with Koin and stops Koin afterwards. Most tests drive
 * LoginRegisterViewModel from Koin and record the navigation routes it emits through routes(),
 * while others open LoginRegisterActivity with intent extras and act on its Compose semantics
 * nodes. waitFor is the shared loop: it idles the main looper and sleeps until a condition holds
 * or 15 seconds pass, and the backend's mailbox and registration records show what the app sent.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterActivity
import androidx.lifecycle.SavedStateHandle
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginError
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.LogoutUserUseCase
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterViewModel
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.model.LoginRegisterError
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpInfo
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorActivity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher
import com.cyvilio.native_tanktaler_android.feature.user.domain.repository.UsersRepository
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import com.cyvilio.native_tanktaler_android.startShellApp
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/** Log in, register, temporary and forgotten password, log out: the login screen's view model as the app wires it. */
@RunWith(RobolectricTestRunner::class)
class LoginRegisterTest {

    @Before
    fun start() = startShellApp()

    @After
    fun stop() = stopKoin()

    /**
     * Resolved on first use, after start() has begun Koin; an empty SavedStateHandle is its
     * parameter.
     */
    private val viewModel by lazy { GlobalContext.get().get<LoginRegisterViewModel> { parametersOf(SavedStateHandle()) } }

    /** Runs [action], then returns the routes the view model asked for until one matches [until]. */
    private fun routes(until: (String) -> Boolean, action: LoginRegisterViewModel.() -> Unit): List<String> {
        // Copy-on-write because the collector adds routes on the emitting thread while waitFor
        // reads them on the test thread.
        val routes = CopyOnWriteArrayList<String>()
        // Unconfined runs the collector at once in the caller, so it is subscribed before action()
        // runs and misses no route.
        val job = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.navigationFlow.collect { routes += it } }
        viewModel.action()
        // Routes before the matching one stay in the list; callers take last() for the one that
        // ended the wait.
        waitFor { routes.any(until) }
        // Cancelling ends the collector, which would otherwise keep running for the rest of the
        // test.
        job.cancel()
        return routes
    }

    /**
     * Stops on the three outcomes a login can lead to: finished, an error dialog, or a forced
     * password change; the last route is the one returned.
     */
    private fun login(email: String, password: String) =
        routes({ it.startsWith("login_register/finish") || it.startsWith("dialog/error") || it == "change_password" }) {
            login(email, password, "", "")
        }.last()

    @Test
    fun logInWithEmailThenLogOut() {
        // These credentials exist in the backend's data from the start.
        assertEquals("login_register/finish", login("driver@example.com", "Passw0rd!"))
        val auth = Session.authData
        assertTrue(auth.isLoggedIn && !auth.isGuest)

        // The app logs out off the main thread (Room refuses it there).
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<LogoutUserUseCase>()().first() }

        assertFalse(Session.authData.isLoggedIn)
        // After logout the backend no longer resolves the old token to a user.
        assertNull(backend.userIdForToken(auth.authToken!!))
    }

    @Test
    fun wrongPasswordShowsTheCredentialsError() {
        val route = login("driver@example.com", "wrong")

        // The route carries the error encoded after dialog/error/, which fromString turns back
        // into a LoginRegisterError.
        val error = LoginRegisterError.fromString(route.removePrefix("dialog/error/"))
        assertEquals(LoginError.WRONG_CREDENTIALS, error.loginError)
        assertFalse(Session.authData.isLoggedIn)
    }

    @Test
    fun registeredUserChangesTheMailedPasswordOnFirstLogin() {
        val email = "ann@example.com"
        // Registration only mails a password; its success shows as the create/success route.
        routes({ it.startsWith("login_register/create/success") }) {
            registerWithEmail(email, "Ann", "de", true, true, "de")
        }

        // The mailed password logs in once but routes to change_password instead of finishing.
        assertEquals("change_password", login(email, backend.mailbox(email)))
        // Setting a new password completes the login.
        routes({ it.startsWith("login_register/finish") }) { changePassword("secret123") }

        assertTrue(Session.authData.isLoggedIn)
    }

    /** The login screen as MainActivity opens it, with the extras it puts on the intent (DeepLinkTest). */
    private fun open(extras: Intent): Activity = Robolectric.buildActivity(LoginRegisterActivity::class.java,
        extras.setClass(ApplicationProvider.getApplicationContext(), LoginRegisterActivity::class.java)).setup().get()
        .also { Screens.runUntilIdle(it) }

    /** The screen's Compose nodes that [has] picks, in tree order. */
    private fun nodes(has: (SemanticsNode) -> Boolean): List<SemanticsNode> {
        // Collects every Compose root under a view, descending through child views; a Compose root
        // is taken as is and not searched further as a view.
        fun roots(view: View): List<ViewRootForTest> = (view as? ViewRootForTest)?.let { listOf(it) }
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
        // Pre-order: a node comes before its children, so results follow tree order.
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOfNotNull(node.takeIf(has)) + node.children.flatMap(::walk)
        // Searches every window, so nodes in dialogs are found too, and walks the unmerged tree so
        // each field and toggle is its own node.
        return Screens.windows().flatMap(::roots).flatMap { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    @Test
    fun partnerLinkRegistrationSendsThePartnerVoucherAndConsent() {
        // TAB_TO_SHOW 0 opens the registration tab; partner name and voucher travel on the intent
        // as MainActivity passes them.
        val screen = open(Intent().putExtra("TAB_TO_SHOW", 0).putExtra("PARTNER_NAME", "acme").putExtra("VOUCHER_CODE", "WELCOME5"))
        // the e-mail consent's box, then the e-mail registration's form
        nodes { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.first().config[SemanticsActions.OnClick].action!!()
        Screens.click(screen, screen.getString(R.string.login_register_with_email))
        Screens.runUntilIdle(screen)
        // Destructuring needs at least two text fields, the name first and the e-mail second in
        // tree order.
        val (name, mail) = nodes { it.config.getOrNull(SemanticsActions.SetText) != null }
        name.config[SemanticsActions.SetText].action!!(AnnotatedString("Bo"))
        mail.config[SemanticsActions.SetText].action!!(AnnotatedString("bo@example.com"))
        Screens.click(screen, screen.getString(R.string.common_request_account))

        // The request reaches the backend asynchronously; registration returns null until it has
        // arrived.
        waitFor { backend.registration("bo@example.com") != null }
        val sent = backend.registration("bo@example.com")
        // The partner name is sent as referrer and the e-mail consent as a single PARTNER_EMAILS
        // permission.
        assertEquals("acme", sent["referrer"].asString)
        assertEquals("WELCOME5", sent["voucherCode"].asString)
        assertEquals("PARTNER_EMAILS", sent["marketingPermissions"].asJsonArray.single().asJsonObject["name"].asString)
    }

    /** Asked to log in on the pay flow, a driver whose account has no car yet: the pump screen opens. */
    @Test
    fun loginFromThePayFlowWithoutACarOpensThePumpScreen() {
        val email = "cy@example.com"
        // Sets up a user without a car: register, first login with the mailed password, change it,
        // then log out so the screen opens logged out.
        routes({ it.startsWith("login_register/create/success") }) { registerWithEmail(email, "Cy", "de", true, true, "de") }
        login(email, backend.mailbox(email))
        routes({ it.startsWith("login_register/finish") }) { changePassword("secret123") }
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<LogoutUserUseCase>()().first() }
        // the pay flow's pump, as TorriLorActivity hands it to the login screen
        val pump = PumpInfo("poi-fuel-1", "", TorriLorLauncher.LaunchOrigin.POI_DETAILS, false, "Aral", TopUpType.FUEL)
        val screen = open(Intent().putExtra("TAB_TO_SHOW", 1).putExtra("RYD_PAY_PUMP_INFO", pump))

        // the log-in tab's e-mail, then password (each field's action holds the other's text as last composed)
        listOf(email, "secret123").forEachIndexed { i, text ->
            nodes { it.config.getOrNull(SemanticsActions.SetText) != null }[i].config[SemanticsActions.SetText].action!!(AnnotatedString(text))
            // Idles after each field so the next field's action is recomposed with the text just
            // set.
            Screens.runUntilIdle(screen)
        }
        Screens.click(screen, screen.getString(R.string.profile_login_button))

        // Success shows as an intent for TorriLorActivity, even though the account has no car.
        waitFor { shadowOf(screen).nextStartedActivity?.component?.className == TorriLorActivity::class.java.name }
    }

    @Test
    fun googleSignInWithoutAGoogleAccountShowsTheSignInError() {
        val screen = open(Intent().putExtra("TAB_TO_SHOW", 1))
        // The token before the attempt; a failed sign-in must leave it unchanged.
        val session = Session.authData.authToken

        Screens.click(screen, screen.getString(R.string.login_register_with_google))

        // The error can appear in its own window, so the texts of every window are searched.
        waitFor { Screens.windows().any { "No Google account on this device" in Screens.texts(it) } }
        assertEquals(session, Session.authData.authToken)
    }

    @Test
    fun amazonRegistrationLogsInWithTheTokenAmazonReturns() {
        val screen = open(Intent().putExtra("TAB_TO_SHOW", 0))
        Screens.click(screen, screen.getString(R.string.sso_amazon_register))
        Screens.runUntilIdle(screen)
        // First WebView in the decor view's tree, depth first.
        fun find(view: View): WebView? = view as? WebView
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val web = find(screen.window.decorView)!!
        val before = Session.authData.authToken

        // Amazon's page returns to the app's address after the sign-in
        val back = Uri.parse("https://home.example/?buyerToken=amzn-42")
        // Calls the client's override directly with a request for the return address, as the
        // page's redirect would; the token is the buyerToken query parameter.
        web.webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = back
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

        // registered with Amazon's token, then logged in with it
        waitFor { Session.authData.isLoggedIn && Session.authData.authToken != before }
        assertFalse(Session.authData.isGuest)
        assertNotNull(backend.userIdForToken(Session.authData.authToken!!))
    }

    @Test
    fun forgottenPasswordIsMailedAgain() {
        // The reset route signals success; the backend's mailbox then holds a password for the
        // address.
        routes({ it == "login_register/reset/success" }) { resetPassword("driver@example.com") }

        assertNotNull(backend.mailbox("driver@example.com"))
    }

    @Test
    fun refusedTokenEndsTheSessionAsExpired() {
        login("driver@example.com", "Passw0rd!")
        // The token is ended on the backend's side, as when it logs the device out.
        (URL(backend.baseUrl() + "/auth/logout").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            setRequestProperty(BackendStub.TOKEN_HEADER, Session.authData.authToken)
            check(responseCode == 200)
        }

        // The next call the app makes (its cars, as the preload does) is answered 401.
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<UsersRepository>().loadRydCars() }

        assertFalse(Session.authData.isLoggedIn)
        assertTrue(Session.authData.logoutByUnauthorized)
    }

    companion object {
        /**
         * Set once per class in startBackend and shared by every test.
         */
        private lateinit var backend: BackendStub

        /**
         * Polls condition, idling the main looper between checks so posted work runs; throws
         * IllegalStateException once 15000 ms have passed.
         */
        fun waitFor(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 15_000
            while (!condition()) {
                shadowOf(Looper.getMainLooper()).idle()
                check(System.currentTimeMillis() < end) { "timed out" }
                Thread.sleep(20)
            }
        }

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // Started with 0 as its port argument; baseUrl() gives the address it actually serves
            // on.
            backend = BackendStub.start(0)
            // Published before any test starts the app, so the app is pointed at this backend
            // through the ryd.backend.url property.
            System.setProperty("ryd.backend.url", backend.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
