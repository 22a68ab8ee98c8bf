package com.cyvilio.native_tanktaler_android.feature.torrilor

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpInfo
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorActivity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import org.robolectric.Robolectric
import com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.screen.LoyaltySetupViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.TorriLorConsumptionDelegate
import com.google.gson.JsonParser
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.events.TorriLorNavigationEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import java.net.URL
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowPaymentMethodsState
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProviderMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Pay at a pre-pay pump through the pay flow's view model as the app's Koin gives it, against the
 * backend stand-in: station, pump, fuel type, amount, method, order, authorisation, fuelling (the
 * stand-in's pump reports the litres) and the receipt; the station's loyalty card on the summary.
 */
@RunWith(RobolectricTestRunner::class)
internal class TorriLorPayFlowTest : PayFlowTest() {

    @Test
    fun prePayFuelOrderRunsFromStationToReceipt() {
        val viewModel = openPayFlow()

        choosePrePayDiesel(viewModel)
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

    /** PayPal, the preferred method, is preselected on the summary; the card picked there instead is the one authorised. */
    @Test
    fun theMethodPickedOnTheSummaryIsTheOneTheOrderIsAuthorisedWith() {
        val viewModel = openPayFlow {
            // a card added beside PayPal, which stays preferred
            val urls = JsonParser.parseString(call("GET", "/payments/stripe/urls?method=DIRECT_CREDIT", null)).asJsonObject.getAsJsonObject("data")
            call("GET", urls.get("success").asString.removePrefix(backend.baseUrl()) + "?replacePreferred=false", null)
        }
        choosePrePayDiesel(viewModel)
        viewModel.await<TorriLorUIStateEntity.OrderSummary>()
        waitFor { viewModel.payFlowStateFlow.value.selectedPaymentMethod?.providerMethod == ProviderMethod.PAYPAL }
        val card = (viewModel.payFlowStateFlow.value.paymentMethodsState as PayFlowPaymentMethodsState.Available)
            .paymentMethods.first { it.providerMethod == ProviderMethod.DIRECT_CREDIT }

        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.ChoosePaymentMethod(card))
        waitFor { viewModel.payFlowStateFlow.value.selectedPaymentMethod == card }
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.ConfirmOrder)

        viewModel.await<TorriLorUIStateEntity.Fuelling>()
        assertEquals(card.id, backend.orderPaymentMethodId(viewModel.orderId()))
    }

    /** After the receipt the driver reports the consumption (ConsumptionScreen), as the receipt's destination does. */
    @Test
    fun postPayPumpIsPaidAtTheInvoiceAfterFuellingThenTheConsumptionIsReported() {
        val viewModel = openPayFlow()

        val pumps = viewModel.await<TorriLorUIStateEntity.PumpSelection>().pumps
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.OnPumpSelected(pumps.first { it.id == "pump-2" }))

        // The post-pay pump is free at once: fuel first, then the invoice is paid.
        viewModel.await<TorriLorUIStateEntity.Fuelling>()
        val orderId = viewModel.orderId()
        assertEquals("MANUAL", order(orderId).get("type").asString)
        call("POST", "/_stub/orders/$orderId/delivered", """{"quantity":30.0}""")
        // the invoice's summary carries the order's number
        payOnTheSummary(viewModel) { assertEquals(orderId, viewModel.payFlowStateFlow.value.orderNumber) }

        viewModel.await<TorriLorUIStateEntity.PayComplete>()
        assertEquals("COMPLETED", order(orderId).get("state").asString)

        startCore()
        val carId = viewModel.getPumpInfo().carId
        GlobalContext.get().get<TorriLorConsumptionDelegate> { parametersOf(carId) }
            .submit(viewModel.payFlowStateFlow.value.topUpOrder.getOrderId()!!, 48_210, true)
        waitFor { backend.orderTankIsFull(orderId) == true }
        assertEquals(48_210_000L, JsonParser.parseString(call("GET", "/things/$carId", null)).asJsonObject.get("carOdometerM").asLong)
    }

    /** A flow left (TorriLorActivity.finish resets it), then the next flow opened at once: the next one loads its station. */
    @Test
    fun aFlowOpenedAfterALeftOneLoadsItsStation() {
        signIn()
        val carId = Session.userPair!!.first!!.things.first().id
        val intent = TorriLorLauncher.createIntent(ApplicationProvider.getApplicationContext(),
            PumpInfo("poi-fuel-1", carId, TorriLorLauncher.LaunchOrigin.POI_DETAILS, false, "Aral", TopUpType.FUEL))
        val left = Robolectric.buildActivity(TorriLorActivity::class.java, intent).setup().get()
        left.torriLorViewModel.await<TorriLorUIStateEntity.PumpSelection>()
        left.finish()

        Robolectric.buildActivity(TorriLorActivity::class.java, intent).setup().get().torriLorViewModel.await<TorriLorUIStateEntity.PumpSelection>()
    }

    @Test
    fun theSummaryOffersTheStationsLoyaltyCardUntilItIsAdded() {
        val viewModel = openPayFlow()
        viewModel.await<TorriLorUIStateEntity.PumpSelection>()
        val supported = viewModel.payFlowStateFlow.value.supportedLoyalty
        val loyalty = GlobalContext.get().get<LoyaltySetupViewModel> { parametersOf(SavedStateHandle()) }

        loyalty.loadCurrentLoyalty(supported)
        waitFor { loyalty.currentLoyaltyState.value.needsSetupLoyalty?.id == "aral" }
        // Its offer leads to the loyalty setup with the program, where the driver adds the card.
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.AddLoyalty("aral", true))
        waitFor { viewModel.navigationFlow.value == StateEvent.Triggered(TorriLorNavigationEvent.AddLoyalty("aral", true)) }
        URL(loyalty.buildLoyaltyUrl("aral", true)).readText()

        loyalty.loadCurrentLoyalty(supported)
        waitFor { loyalty.currentLoyaltyState.value.alreadySetupLoyalty?.programName == "Aral Loyalty" }
        assertEquals(null, loyalty.currentLoyaltyState.value.needsSetupLoyalty)
    }
}
