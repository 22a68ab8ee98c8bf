package com.cyvilio.native_tanktaler_android.feature.profile

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.FakeAndroidKeyStore
import java.time.Duration
import androidx.lifecycle.SavedStateHandle
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.startShellApp
import com.cyvilio.native_tanktaler_android.core.presentation.base.DataPreloader
import com.cyvilio.native_tanktaler_android.core.presentation.model.PreloadingUIState
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.LoginUserUseCase
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.native_tanktaler_android.main.domain.usecase.RegisterLoginGuestUseCase
import com.cyvilio.network.common.model.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/**
 * The profile jobs as the app runs them: MainApplication starts Koin with the app's modules, a user
 * signs in as the login screen does and the session is preloaded as the splash does; the jobs then
 * run through the view models Koin gives the profile screens, against the backend stand-in.
 */
abstract class ProfileTestApp {

    private val scope = CoroutineScope(Dispatchers.Unconfined)

    /** Every route the app's navigator was asked for, in order. */
    protected val routes = mutableListOf<String>()

    protected inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** A view model as koinViewModel() builds it for a screen, with a fresh saved state. */
    protected inline fun <reified T : Any> viewModel(): T =
        GlobalContext.get().get { parametersOf(SavedStateHandle()) }

    protected fun recordRoutes() {
        scope.launch { koin<AppNavigator>().navigationRequests.collect { routes += it.route } }
    }

    /** The app's own start-up: its androidx.startup initializers (Firebase, Koin with the app's modules, analytics). */
    @Before
    fun startApp() {
        startShellApp()
    }

    @After
    fun stopApp() {
        scope.cancel()
        Session.reset()
        stopKoin()
    }

    /** Signs in as the seeded driver (or a new guest) and preloads the session, as the app does. */
    protected fun signIn(guest: Boolean = false) {
        val login = runBlocking(Dispatchers.IO) {
            if (guest) {
                koin<RegisterLoginGuestUseCase>()().first()
            } else {
                koin<LoginUserUseCase>()(LoginUserUseCase.LoginParams(EMAIL, PASSWORD, "", null, null)).first()
            }
        }
        assertTrue("login: $login", login is ApiResult.Success)
        val preloader = koin<DataPreloader>()
        preloader.preLoadData(Session.authData.loggedInUserId!!)
        awaitUntil { preloader.uiState.value.let { it is PreloadingUIState.Success || it is PreloadingUIState.Failed } }
        assertTrue("preload: ${preloader.uiState.value}", preloader.uiState.value is PreloadingUIState.Success)
    }

    /** Signs Core's storage on (no Android keystore under Robolectric: its simple key algorithm) and waits for the driver's car there. */
    protected fun carInCore(): String {
        FakeAndroidKeyStore.install()
        ApplicationProvider.getApplicationContext<Application>().getSharedPreferences("keyStorage", Context.MODE_PRIVATE)
            .edit().putBoolean("simple_algo", true).commit()
        val core = Core.instance
        awaitUntil { core.carThingIds.firstOrNull()?.let { core.things.getCarThing(it) } != null }
        return core.carThingIds.first()
    }

    /** The Compose semantics nodes an activity shows, in tree order. */
    protected fun nodes(activity: Activity): List<SemanticsNode> = Screens.nodes(activity)

    /** Runs the main looper (view model and navigator coroutines, their delays on its clock) until [done] holds. */
    protected fun awaitUntil(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    companion object {
        const val EMAIL = "driver@example.com"
        const val PASSWORD = "Passw0rd!"
        lateinit var backend: BackendStub

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = BackendStub.start(0)
            System.setProperty("ryd.backend.url", backend.baseUrl())
            System.setProperty("ryd.web.url", backend.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
