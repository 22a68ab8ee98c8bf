package com.cyvilio.native_tanktaler_android.feature.torrilor

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.domain.repository.AccountRepository
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.LoginUserUseCase
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpInfo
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/**
 * Pay at a pre-pay pump through the pay flow's view model as the app's Koin gives it, against the
 * backend stand-in: station, pump, fuel type, amount, method, order, authorisation, fuelling (the
 * stand-in's pump reports the litres) and the receipt.
 */
@RunWith(RobolectricTestRunner::class)
class TorriLorPayFlowTest {

    @After
    fun stop() = stopKoin()

    private fun openPayFlow(): TorriLorViewModel {
        startShellApp()
        runBlocking(Dispatchers.IO) {
            GlobalContext.get().get<LoginUserUseCase>()(
                LoginUserUseCase.LoginParams("driver@example.com", "Passw0rd!", "", null, null)
            ).first()
            // the account, as the app's AccountObserver loads it once logged in
            GlobalContext.get().get<AccountRepository>().loadAccount(Session.userPair!!.first!!.firstAccountId, true)
        }
        val carId = Session.userPair!!.first!!.things.first().id
        val pump = PumpInfo("poi-fuel-1", carId, TorriLorLauncher.LaunchOrigin.NEARBY, false, "Ryd", TopUpType.FUEL)
        val viewModel = GlobalContext.get().get<TorriLorViewModel> { parametersOf(SavedStateHandle(mapOf("PUMP" to pump))) }
        runBlocking { viewModel.startTopUp(false) }
        return viewModel
    }

    private inline fun <reified T : TorriLorUIStateEntity> TorriLorViewModel.await(): T {
        waitFor({ "${T::class.simpleName} awaited, ${getUiState()} shown" }) {
            val state = getUiState()
            check(state !is TorriLorUIStateEntity.Error) { "pay flow failed: $state" }
            state is T
        }
        return getUiState() as T
    }

    /** On the summary: the first of the station's payment methods, then confirm. */
    private fun payOnTheSummary(viewModel: TorriLorViewModel) {
        viewModel.await<TorriLorUIStateEntity.OrderSummary>()
        waitFor({ "methods ${viewModel.payFlowStateFlow.value.paymentMethodsState}" }) {
            viewModel.payFlowStateFlow.value.paymentMethodsState is PayFlowPaymentMethodsState.Available
        }
        val methods = (viewModel.payFlowStateFlow.value.paymentMethodsState as PayFlowPaymentMethodsState.Available)
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.ChoosePaymentMethod(methods.paymentMethods.first()))
        waitFor { viewModel.payFlowStateFlow.value.selectedPaymentMethod != null }
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.ConfirmOrder)
    }

    @Test
    fun prePayFuelOrderRunsFromStationToReceipt() {
        val viewModel = openPayFlow()

        val pumps = viewModel.await<TorriLorUIStateEntity.PumpSelection>().pumps
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.OnPumpSelected(pumps.first { it.id == "pump-1" }))
        val fuels = viewModel.await<TorriLorUIStateEntity.FuelTypeSelection>().availableFuelTypes
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.ChooseFuelType(fuels.first { it.id == "diesel" }))
        val amounts = viewModel.await<TorriLorUIStateEntity.AmountSelection>().availableAmounts
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.ChooseAmount(amounts.first { it.amount == "50.00" }))
        payOnTheSummary(viewModel)

        // Authorised for 50 EUR, the pump unlocks; the stand-in's pump then delivers 30 litres.
        val fuelling = viewModel.await<TorriLorUIStateEntity.Fuelling>()
        assertTrue(fuelling.orderDetails is TorriLorUIStateEntity.Fuelling.OrderDetails.PrePay)
        val orderId = viewModel.orderId()
        call("POST", "/_stub/orders/$orderId/delivered", """{"quantity":30.0}""")

        val receipt = viewModel.await<TorriLorUIStateEntity.PayComplete>()
        assertEquals("49.77", receipt.totalPrice!!.amount)
        assertEquals("COMPLETED", order(orderId).get("state").asString)
    }

    @Test
    fun postPayPumpIsPaidAtTheInvoiceAfterFuelling() {
        val viewModel = openPayFlow()

        val pumps = viewModel.await<TorriLorUIStateEntity.PumpSelection>().pumps
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.OnPumpSelected(pumps.first { it.id == "pump-2" }))

        // The post-pay pump is free at once: fuel first, then the invoice is paid.
        viewModel.await<TorriLorUIStateEntity.Fuelling>()
        val orderId = viewModel.orderId()
        assertEquals("MANUAL", order(orderId).get("type").asString)
        call("POST", "/_stub/orders/$orderId/delivered", """{"quantity":30.0}""")
        payOnTheSummary(viewModel)

        viewModel.await<TorriLorUIStateEntity.PayComplete>()
        assertEquals("COMPLETED", order(orderId).get("state").asString)
    }

    private fun TorriLorViewModel.orderId(): String {
        waitFor { topUpInteractor.libraryOrderFlowDataStateManager.getFlowData().order != null }
        return topUpInteractor.libraryOrderFlowDataStateManager.getFlowData().order!!.id
    }

    private fun order(id: String) = JsonParser.parseString(call("GET", "/v4/order/$id", null)).asJsonObject

    private fun call(method: String, path: String, body: String?): String {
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
        private lateinit var backend: BackendStub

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
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
