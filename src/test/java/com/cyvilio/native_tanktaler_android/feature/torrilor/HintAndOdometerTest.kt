package com.cyvilio.native_tanktaler_android.feature.torrilor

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

/**
 * A station's usage hint before the pumps, and the odometer a leased car's driver enters before
 * the summary (account feature), through the pay flow's view model against the stand-in.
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

    @Test
    fun aLeasedCarsOdometerGoesWithTheOrder() {
        val viewModel = openPayFlow()
        backend.addAccountFeature(backend.userIdForToken(Session.authToken), JsonObject().apply {
            addProperty("feature", "showOdometerScreenBeforeCheckout")
            addProperty("status", "ENABLED")
            addProperty("title", "Your lease")
        })
        runBlocking { GlobalContext.get().get<AccountRepository>().loadAccountFeatures(Session.userPair!!.first!!.firstAccountId, true) }
        waitFor { Session.accountFeatures?.findFeatureInList(AccountFeatureType.ALLANE) != null }

        val pumps = viewModel.await<TorriLorUIStateEntity.PumpSelection>().pumps
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.OnPumpSelected(pumps.first { it.id == "pump-1" }))
        val fuels = viewModel.await<TorriLorUIStateEntity.FuelTypeSelection>().availableFuelTypes
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.ChooseFuelType(fuels.first()))
        val amounts = viewModel.await<TorriLorUIStateEntity.AmountSelection>().availableAmounts
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.ChooseAmount(amounts.first()))

        assertEquals("Your lease", viewModel.await<TorriLorUIStateEntity.Allane>().title)
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.OnAllaneConfirm(45_321))
        payOnTheSummary(viewModel)
        viewModel.await<TorriLorUIStateEntity.Fuelling>()

        val car = JsonParser.parseString(call("GET", "/things/${Session.userPair!!.first!!.things.first().id}", null)).asJsonObject
        assertEquals(45_321_000L, car.get("carOdometerM").asLong)
    }
}
