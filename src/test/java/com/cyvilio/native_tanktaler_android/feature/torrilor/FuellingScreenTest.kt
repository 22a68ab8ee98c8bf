package com.cyvilio.native_tanktaler_android.feature.torrilor

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The pay screen after "confirm and pay" at a pre-pay pump, against the stand-in: the fuelling
 * screen with the authorised amount (its own class: the pay screen's frames run once per JVM).
 */
@RunWith(RobolectricTestRunner::class)
internal class FuellingScreenTest : PayFlowTest() {

    @Test
    fun prePayPumpShowsTheFuellingScreenOnceConfirmed() {
        signIn()
        val screen = openPayActivity()
        choosePrePayDiesel(screen.torriLorViewModel)
        payOnTheSummary(screen.torriLorViewModel)

        screen.torriLorViewModel.await<TorriLorUIStateEntity.Fuelling>()
        waitFor({ "${shown(screen)}" }) { screen.getString(R.string.screen_fuelling_title) in shown(screen) }
        assertTrue(screen.getString(R.string.screen_fuelling_pre_authorisation_cta, "€50.00") in shown(screen))
    }
}
