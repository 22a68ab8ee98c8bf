package com.cyvilio.native_tanktaler_android.feature.torrilor

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.events.TorriLorUiEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.EvChargingAmount
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import com.cyvilio.ryd.utils.HashGenerator
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Charging at the stand-in's EV station through the pay flow's view model: plug choice, payment,
 * plugging in, live charging, stop and the summary; a problem report; a plug that is out of order.
 */
@RunWith(RobolectricTestRunner::class)
internal class EvChargingTest : PayFlowTest() {

    @Test
    fun chargingRunsFromPlugChoiceToSummary() {
        val viewModel = openPayFlow("poi-ev-1", TopUpType.EV)
        val plugs = viewModel.await<TorriLorUIStateEntity.EvPlugSelection>().plugs
        assertEquals(listOf("ev_ccs_150", "ev_type2_22"), plugs.map { it.id })

        // A problem with a plug opens the station's feedback form naming the plug.
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.ReportProblem(listOf("ev_type2_22")))
        waitFor { viewModel.uiEventFlow.value is StateEvent.Triggered }
        val browser = (viewModel.uiEventFlow.value as StateEvent.Triggered).content as TorriLorUiEvent.OpenBrowser
        assertTrue(browser.url, browser.url.startsWith(backend.baseUrl() + "/feedbacks?") && browser.url.endsWith("entry.474681536=ev_type2_22"))
        viewModel.onTorriLorUiEventHandled()

        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.ChoosePlug("ev_ccs_150"))
        payOnTheSummary(viewModel)

        // Paid: the charger waits for the car, then charges until the driver stops it.
        viewModel.await<TorriLorUIStateEntity.EvWaitingCharger>()
        val orderId = viewModel.orderId()
        call("POST", "/_stub/orders/$orderId/plugged", null)
        viewModel.await<TorriLorUIStateEntity.EvChargingInProgress>()
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.FinishOnGoingCharging)
        waitFor { order(orderId).get("state").asString == "PRODUCT_ACQUIRED" }
        call("POST", "/_stub/orders/$orderId/delivered", """{"quantity":20.0}""")

        // 20 kWh at 0.69 EUR
        waitFor { (viewModel.getUiState() as? TorriLorUIStateEntity.EvPayComplete)?.totalPrice is EvChargingAmount.Available }
        val summary = viewModel.getUiState() as TorriLorUIStateEntity.EvPayComplete
        assertEquals("Charger 1", summary.productName)
        assertTrue((summary.totalPrice as EvChargingAmount.Available).amount.endsWith("13.80"))
    }

    @Test
    fun aPlugOutOfOrderIsRefusedAndAnotherCanBeChosen() {
        val viewModel = openPayFlow("poi-ev-1", TopUpType.EV)
        viewModel.await<TorriLorUIStateEntity.EvPlugSelection>()

        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.ChoosePlug("ev_type2_22"))
        waitFor { viewModel.uiEventFlow.value is StateEvent.Triggered }
        val alert = (viewModel.uiEventFlow.value as StateEvent.Triggered).content as TorriLorUiEvent.ShowAlertDialog
        assertEquals(TorriLorErrorUiEntity.UnlockEvPlugError("ev_type2_22"), alert.errorUiEntity)
        assertTrue(viewModel.getUiState() is TorriLorUIStateEntity.EvPlugSelection)
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.ChoosePlug("ev_ccs_150"))
        viewModel.await<TorriLorUIStateEntity.OrderSummary>()
    }

    /** With a payment PIN set up, a mistyped PIN shows the error, is cleared and the right one typed: charging goes on (the pay screen's frames: once per JVM). */
    @Test
    fun theRightPinAfterAWrongOneGoesOnToCharging() {
        signIn()
        // the PIN the driver set up with PayPal, stored as the PSP setup does (Koin's storage: Session.storage keeps an earlier test's)
        GlobalContext.get().get<RydStorage>().storageV2.storeObjectBlocking(String::class.java, HashGenerator.hash("1234"), "paymentConfirmationPin")
        val screen = openPayActivity("poi-ev-1", TopUpType.EV)
        val viewModel = screen.torriLorViewModel
        viewModel.await<TorriLorUIStateEntity.EvPlugSelection>()
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.ChoosePlug("ev_ccs_150"))
        payOnTheSummary(viewModel)

        viewModel.await<TorriLorUIStateEntity.PinConfirmation>()
        for (pin in listOf("1111", "", "1234")) {
            waitFor { screen.getString(R.string.ryd_pay_screen_title_pin_confirmation) in shown(screen) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // the field's effects start
            // the PIN's field (the summary's leaves with its animation)
            Screens.nodes(screen).first { it.config.getOrNull(SemanticsProperties.MaxTextLength) == 4 }.config[SemanticsActions.SetText].action!!(AnnotatedString(pin))
            if (pin == "1111") waitFor { screen.getString(R.string.ryd_pay_pin_confirmation_error) in shown(screen) }
        }
        viewModel.await<TorriLorUIStateEntity.EvWaitingCharger>()
    }
}
