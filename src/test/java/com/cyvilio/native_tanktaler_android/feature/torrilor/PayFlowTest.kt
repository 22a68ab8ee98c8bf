package com.cyvilio.native_tanktaler_android.feature.torrilor

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.FakeAndroidKeyStore
import androidx.lifecycle.SavedStateHandle
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.domain.repository.AccountRepository
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.LoginUserUseCase
import com.cyvilio.native_tanktaler_android.feature.user.domain.repository.UsersRepository
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpInfo
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorActivity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation.startTopUp
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowPaymentMethodsState
import com.cyvilio.native_tanktaler_android.startShellApp
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubs.backend.BackendStub

/**
 * The pay flow's view model as the app's Koin gives it for a logged-in driver, against the backend
 * stand-in, with the steps the pay tests share.
 */
internal abstract class PayFlowTest {

    @After
    fun stop() = stopKoin()

    internal fun openPayFlow(poiId: String = "poi-fuel-1", type: TopUpType = TopUpType.FUEL, signedIn: () -> Unit = {}): TorriLorViewModel {
        signIn()
        signedIn()
        val carId = Session.userPair!!.first!!.things.first().id
        val pump = PumpInfo(poiId, carId, TorriLorLauncher.LaunchOrigin.NEARBY, false, "Ryd", type)
        val viewModel = GlobalContext.get().get<TorriLorViewModel> { parametersOf(SavedStateHandle(mapOf("PUMP" to pump))) }
        runBlocking { viewModel.startTopUp(false) }
        return viewModel
    }

    /**
     * The signed-in driver's pay flow as the station details open it: TorriLorActivity on the station's pump info,
     * with the driver's cars the splash screen preloads; its frames come with the clock (its animations never idle).
     * Compose's frames run for the first screen of a JVM only: one such test per class.
     */
    internal fun openPayActivity(poiId: String = "poi-fuel-1", type: TopUpType = TopUpType.FUEL): TorriLorActivity {
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<UsersRepository>().loadRydCars() }
        waitFor { Session.currentCar != null }
        ShadowChoreographer.setPaused(true)
        val pump = PumpInfo(poiId, Session.currentCar!!.id, TorriLorLauncher.LaunchOrigin.POI_DETAILS, false, "Aral", type)
        return Robolectric.buildActivity(TorriLorActivity::class.java,
            TorriLorLauncher.createIntent(ApplicationProvider.getApplicationContext(), pump)).setup().get()
    }

    /**
     * What [activity] shows, its Compose content laid out as a drawn frame would: Robolectric draws no frame, and
     * Compose measures a route opened after the first layout only when drawn (MapAppStart.layOut).
     */
    internal fun shown(activity: Activity): List<String> {
        fun roots(view: View): List<ViewRootForTest> = (view as? ViewRootForTest)?.let { listOf(it) }
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
        roots(activity.window.decorView).forEach { it.measureAndLayoutForTest() }
        return Screens.texts(activity)
    }

    /** At poi-fuel-1: the pre-pay pump, diesel, 50 EUR. */
    internal fun choosePrePayDiesel(viewModel: TorriLorViewModel) {
        val pumps = viewModel.await<TorriLorUIStateEntity.PumpSelection>().pumps
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.OnPumpSelected(pumps.first { it.id == "pump-1" }))
        val fuels = viewModel.await<TorriLorUIStateEntity.FuelTypeSelection>().availableFuelTypes
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.ChooseFuelType(fuels.first { it.id == "diesel" }))
        val amounts = viewModel.await<TorriLorUIStateEntity.AmountSelection>().availableAmounts
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.ChooseAmount(amounts.first { it.amount == "50.00" }))
    }

    /** The app started and the driver logged in, with the account and its features loaded. */
    internal fun signIn() {
        startShellApp()
        runBlocking(Dispatchers.IO) {
            GlobalContext.get().get<LoginUserUseCase>()(
                LoginUserUseCase.LoginParams("driver@example.com", "Passw0rd!", "", null, null)
            ).first()
            // the account, as the app's AccountObserver loads it once logged in
            GlobalContext.get().get<AccountRepository>().loadAccount(Session.userPair!!.first!!.firstAccountId, true)
            GlobalContext.get().get<AccountRepository>().loadAccountFeatures(Session.userPair!!.first!!.firstAccountId, true)
        }
        // the features reach Session through Room's flow, as they do from the splash screen
        waitFor { Session.findFeatureDto(AccountFeatureType.EV_CHARGING) != null }
    }

    /** The Core of the car screens, as the app starts it (no Android keystore here: its storage's simple key algorithm). */
    internal fun startCore(): Core {
        FakeAndroidKeyStore.install()
        ApplicationProvider.getApplicationContext<Application>().getSharedPreferences("keyStorage", Context.MODE_PRIVATE)
            .edit().putBoolean("simple_algo", true).commit()
        return Core.instance
    }

    internal inline fun <reified T : TorriLorUIStateEntity> TorriLorViewModel.await(): T {
        waitFor({ "${T::class.simpleName} awaited, ${getUiState()} shown" }) {
            val state = getUiState()
            check(state !is TorriLorUIStateEntity.Error || T::class == TorriLorUIStateEntity.Error::class) { "pay flow failed: $state" }
            state is T
        }
        return getUiState() as T
    }

    /** On the summary: the first of the station's payment methods, [check] it, then confirm. */
    internal fun payOnTheSummary(viewModel: TorriLorViewModel, check: () -> Unit = {}) {
        viewModel.await<TorriLorUIStateEntity.OrderSummary>()
        waitFor({ "methods ${viewModel.payFlowStateFlow.value.paymentMethodsState}" }) {
            viewModel.payFlowStateFlow.value.paymentMethodsState is PayFlowPaymentMethodsState.Available
        }
        val methods = (viewModel.payFlowStateFlow.value.paymentMethodsState as PayFlowPaymentMethodsState.Available)
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.ChoosePaymentMethod(methods.paymentMethods.first()))
        waitFor { viewModel.payFlowStateFlow.value.selectedPaymentMethod != null }
        check()
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.ConfirmOrder)
    }

    internal fun TorriLorViewModel.orderId(): String {
        waitFor { topUpInteractor.libraryOrderFlowDataStateManager.getFlowData().order != null }
        return topUpInteractor.libraryOrderFlowDataStateManager.getFlowData().order!!.id
    }

    internal fun order(id: String) = JsonParser.parseString(call("GET", "/v4/order/$id", null)).asJsonObject

    internal fun call(method: String, path: String, body: String?): String {
        val c = URL(backend.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty(BackendStub.TOKEN_HEADER, Session.authToken)
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return c.inputStream.bufferedReader().readText()
    }

    companion object {
        lateinit var backend: BackendStub

        fun waitFor(what: () -> String = { "" }, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 20_000
            while (!condition()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                check(System.currentTimeMillis() < end) { "timed out: ${what()}" }
                Thread.sleep(20)
            }
        }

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
