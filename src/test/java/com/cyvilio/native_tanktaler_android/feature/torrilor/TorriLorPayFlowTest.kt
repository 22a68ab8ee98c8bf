package com.cyvilio.native_tanktaler_android.feature.torrilor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.core.initializers.TorriLorLogger
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.TorriLorSharedPrefStorage
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.toTorriLorTopUpEvent
import com.cyvilio.rydpaysdk.sdk.models.OrderAttributes
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import com.cyvilio.torrilor.api.presentation.model.OrderTotalPayment
import com.cyvilio.torrilor.api.core.model.PaymentMethodInformation
import com.cyvilio.torrilor.api.core.model.PaymentMethodType
import com.cyvilio.torrilor.api.core.utils.TopUpCommand
import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.torrilor.api.core.utils.TorriLorApiHeadersProvider
import com.cyvilio.torrilor.di.TorriLorDI
import com.cyvilio.torrilor.sdk.TopUpInteractor
import com.cyvilio.torrilor.sdk.TorriLor
import com.cyvilio.torrilor.sdk.env_config.RydSharedDependencies
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStub
import java.net.HttpURLConnection
import java.net.URL

/**
 * Pay at a pre-pay pump through the pay SDK as the pay flow's view model gets it (a fresh
 * TorriLorDI per flow), against the backend stand-in: station, pump, fuel type, amount, method,
 * order, authorisation, fuelling (the stand-in's pump reports the litres) and the receipt.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TorriLorPayFlowTest {

    private fun startFlow(): Pair<String, TopUpInteractor> {
        val login = JsonParser.parseString(
            call("POST", "/auth/login/local", null, """{"email":"driver@example.com","password":"Passw0rd!"}""")
        ).asJsonObject
        val token = login.get("auth_token").asString
        val carId = login.getAsJsonArray("things")[0].asJsonObject.get("id").asString
        methodId = JsonParser.parseString(call("GET", "/v4/payment-methods?state=ACTIVE", token, null))
            .asJsonArray[0].asJsonObject.get("id").asString
        RydSharedDependencies.logger = TorriLorLogger()
        RydSharedDependencies.environment = backend.baseUrl()
        RydSharedDependencies.sharedPrefStorage = TorriLorSharedPrefStorage(ApplicationProvider.getApplicationContext())
        RydSharedDependencies.headers = object : TorriLorApiHeadersProvider {
            override fun initializerHeaders() = mapOf(BackendStub.TOKEN_HEADER to token)
            override fun headerSource() = "en"
        }
        val interactor = TorriLorDI().also { TorriLor.torriLorDI = it }.torriLor.topUpInteractor.value
        interactor.orderFlowManager.sendTopUpCommand(
            TopUpCommand.SharedFlowsActions.InitTopUp(carId, "poi-fuel-1", TopUpType.FUEL)
        )
        return token to interactor
    }

    private var methodId = ""

    @Test
    fun prePayFuelOrderRunsFromStationToReceipt() = runBlocking {
        val (token, interactor) = startFlow()
        val purchase = interactor.purchaseController

        val station = interactor.awaitState<TopUpState.LoadedStationData>()
        assertTrue(station.preSelectionOverview.pumps.first { it.id == "pump-1" }.isAutomatic)

        purchase.selectProduct("pump-1")
        interactor.awaitState<TopUpState.FuelTypeSelection>()
        purchase.selectAttribute(OrderAttributes.ItemId("diesel"))
        interactor.awaitState<TopUpState.AmountSelection>()
        purchase.selectAttribute(OrderAttributes.ItemAmount("50.00", 2, "EUR"))
        purchase.selectAttribute(
            OrderAttributes.PaymentInformation(PaymentMethodInformation(methodId, PaymentMethodType.OTHER))
        )
        interactor.awaitState<TopUpState.PaymentReady>()
        purchase.createOrder()

        // Authorised for 50 EUR, the pump unlocks; the stand-in's pump then delivers 30 litres.
        interactor.awaitState<TopUpState.ProductSupplying>()
        val orderId = interactor.libraryOrderFlowDataStateManager.getFlowData().order!!.id
        val authorized = JsonParser.parseString(call("GET", "/v4/order/$orderId", token, null)).asJsonObject
        assertEquals("50.00", authorized.getAsJsonObject("totalAfterDiscounts").get("amount").asString)
        call("POST", "/_stub/orders/$orderId/delivered", null, """{"quantity":30.0}""")

        val completed = interactor.awaitState<TopUpState.CompletedOrder>()
        assertEquals(
            "49.77",
            (completed.order.finalAmountPaid as OrderTotalPayment.Available).priceEntity.amount
        )
        assertTrue(completed.toTorriLorTopUpEvent() is TorriLorTopUpEvent.CompletedOrder)
        val order: JsonObject = JsonParser.parseString(call("GET", "/v4/order/$orderId", token, null)).asJsonObject
        assertEquals("COMPLETED", order.get("state").asString)
    }

    private suspend inline fun <reified T : TopUpState> TopUpInteractor.awaitState(): T =
        withTimeout(10_000) {
            orderStateFlow.first {
                check(it !is TopUpState.Error) { "pay flow failed: ${(it as TopUpState.Error).error}" }
                it is T
            } as T
        }

    private fun call(method: String, path: String, token: String?, body: String?): String {
        val c = URL(backend.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        token?.let { c.setRequestProperty(BackendStub.TOKEN_HEADER, it) }
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return c.inputStream.bufferedReader().readText()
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
