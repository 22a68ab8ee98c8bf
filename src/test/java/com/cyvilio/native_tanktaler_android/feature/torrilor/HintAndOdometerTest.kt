package com.cyvilio.native_tanktaler_android.feature.torrilor

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.findFeatureInList
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.domain.repository.AccountRepository
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * A station's usage hint before the pumps, through the pay flow's view model, and the odometer a leased
 * car's driver enters on its screen before the summary (account feature), in the pay screen; against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
internal class HintAndOdometerTest : PayFlowTest() {

    @Test
    fun theStationsHintIsConfirmedBeforeItsPumps() {
        val viewModel = openPayFlow("poi-fuel-2")
        val hint = viewModel.await<TorriLorUIStateEntity.Hint.OnePage>()
        assertEquals("Pay at the pump" to "Got it", hint.title to hint.buttonText)

        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.ConfirmHint)
        assertEquals(listOf("pump-3"), viewModel.await<TorriLorUIStateEntity.PumpSelection>().pumps.map { it.id })
    }

    /**
     * On the odometer screen an entry below the car's odometer is refused; the next one goes with the order
     * the summary's pay button creates (the one test here that runs the pay screen's frames: once per JVM).
     */
    @Test
    fun aLeasedCarsOdometerGoesWithTheOrder() {
        signIn()
        leaseTheCar()
        val screen = openPayActivity()
        val viewModel = screen.torriLorViewModel
        choosePrePayDiesel(viewModel)

        assertEquals("Your lease", viewModel.await<TorriLorUIStateEntity.Allane>().title)
        fun enter(km: String) {
            waitFor { screen.getString(R.string.confirm) in shown(screen) }
            Screens.nodes(screen).first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!(AnnotatedString(km))
            Screens.click(screen, screen.getString(R.string.confirm))
        }
        val km = Session.currentCar!!.odometerKm + 321
        enter("100") // below the car's odometer
        assertEquals(screen.getString(R.string.host_bar_cmg_kms_error), ShadowToast.getTextOfLatestToast())
        enter("$km")
        viewModel.await<TorriLorUIStateEntity.OrderSummary>()
        waitFor { screen.getString(R.string.pay_button) in shown(screen) }
        Screens.click(screen, screen.getString(R.string.pay_button))
        viewModel.await<TorriLorUIStateEntity.Fuelling>()

        val car = JsonParser.parseString(call("GET", "/things/${Session.currentCar!!.id}", null)).asJsonObject
        assertEquals(km * 1000L, car.get("carOdometerM").asLong)
    }

    /** At a post-pay pump the odometer's confirm creates the order at once, which frees the pump (no summary first). */
    @Test
    fun aLeasedCarsOdometerAtAPostPayPumpCreatesTheOrder() {
        val viewModel = openPayFlow()
        leaseTheCar()
        val pumps = viewModel.await<TorriLorUIStateEntity.PumpSelection>().pumps
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.OnPumpSelected(pumps.first { it.id == "pump-2" }))
        viewModel.await<TorriLorUIStateEntity.Allane>()
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.OnAllaneConfirm(45_600))

        assertEquals("MANUAL", order(viewModel.orderId()).get("type").asString)
        val car = JsonParser.parseString(call("GET", "/things/${Session.userPair!!.first!!.things.first().id}", null)).asJsonObject
        assertEquals(45_600_000L, car.get("carOdometerM").asLong)
    }

    /** The account feature that shows the odometer screen before checkout. */
    private fun leaseTheCar() {
        backend.addAccountFeature(backend.userIdForToken(Session.authToken), JsonObject().apply {
            addProperty("feature", "showOdometerScreenBeforeCheckout")
            addProperty("status", "ENABLED")
            addProperty("title", "Your lease")
        })
        runBlocking { GlobalContext.get().get<AccountRepository>().loadAccountFeatures(Session.userPair!!.first!!.firstAccountId, true) }
        waitFor { Session.accountFeatures?.findFeatureInList(AccountFeatureType.ALLANE) != null }
    }
}
