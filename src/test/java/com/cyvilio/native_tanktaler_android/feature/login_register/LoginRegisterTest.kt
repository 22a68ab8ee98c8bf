package com.cyvilio.native_tanktaler_android.feature.login_register

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginError
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.LogoutUserUseCase
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterViewModel
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.model.LoginRegisterError
import com.cyvilio.native_tanktaler_android.feature.user.domain.repository.UsersRepository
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

    private val viewModel by lazy { GlobalContext.get().get<LoginRegisterViewModel> { parametersOf(SavedStateHandle()) } }

    /** Runs [action], then returns the routes the view model asked for until one matches [until]. */
    private fun routes(until: (String) -> Boolean, action: LoginRegisterViewModel.() -> Unit): List<String> {
        val routes = CopyOnWriteArrayList<String>()
        val job = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.navigationFlow.collect { routes += it } }
        viewModel.action()
        waitFor { routes.any(until) }
        job.cancel()
        return routes
    }

    private fun login(email: String, password: String) =
        routes({ it.startsWith("login_register/finish") || it.startsWith("dialog/error") || it == "change_password" }) {
            login(email, password, "", "")
        }.last()

    @Test
    fun logInWithEmailThenLogOut() {
        assertEquals("login_register/finish", login("driver@example.com", "Passw0rd!"))
        val auth = Session.authData
        assertTrue(auth.isLoggedIn && !auth.isGuest)

        // The app logs out off the main thread (Room refuses it there).
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<LogoutUserUseCase>()().first() }

        assertFalse(Session.authData.isLoggedIn)
        assertNull(backend.userIdForToken(auth.authToken!!))
    }

    @Test
    fun wrongPasswordShowsTheCredentialsError() {
        val route = login("driver@example.com", "wrong")

        val error = LoginRegisterError.fromString(route.removePrefix("dialog/error/"))
        assertEquals(LoginError.WRONG_CREDENTIALS, error.loginError)
        assertFalse(Session.authData.isLoggedIn)
    }

    @Test
    fun registeredUserChangesTheMailedPasswordOnFirstLogin() {
        val email = "ann@example.com"
        routes({ it.startsWith("login_register/create/success") }) {
            registerWithEmail(email, "Ann", "de", true, true, "de")
        }

        assertEquals("change_password", login(email, backend.mailbox(email)))
        routes({ it.startsWith("login_register/finish") }) { changePassword("secret123") }

        assertTrue(Session.authData.isLoggedIn)
    }

    @Test
    fun forgottenPasswordIsMailedAgain() {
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
        private lateinit var backend: BackendStub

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
            backend = BackendStub.start(0)
            System.setProperty("ryd.backend.url", backend.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
