/*
 * Drives the wash pay flow through the view model at poi-wash-1. One test adds a voucher and buys
 * the basic package, then checks the discount preview, the total, and the shown redemption code
 * against the backend's order. The other buys the premium package and expects a manual-rejection
 * error and an order in state FAILED.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A wash package bought through the pay flow's view model against the stand-in's wash station:
 * the package is invoiced, paid, and its terminal's redemption code shown; a terminal with no codes
 * left fails the order. The summary previews the driver's voucher.
 */
@RunWith(RobolectricTestRunner::class)
internal class WashTest : PayFlowTest() {

    @Test
    fun washPackageIsPaidAndItsCodeShown() {
        val viewModel = openPayFlow("poi-wash-1", TopUpType.WASH)
        val packages = viewModel.await<TorriLorUIStateEntity.WashPackagesSelection>().packages
        assertEquals(listOf("Premium wash", "Basic wash"), packages.map { it.marketingName })

        // A voucher the driver added: the summary previews it off the package's price.
        call("GET", "/vouchers/add?code=SAVE2&token=${Session.authToken}", null)
        // The voucher is added before the package is chosen, so it is in place by the time the
        // summary opens.
        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.OnWashPackageSelected("wash-1", "Basic wash"))
        payOnTheSummary(viewModel) {
            // The check runs before ConfirmOrder, and the preview can arrive after the payment
            // methods, so it is awaited here.
            waitFor { viewModel.payFlowStateFlow.value.orderDiscountEntity != null }
            // getOrThrow fails the test if the preview holds a failure; its value can be null,
            // hence the second !!.
            val preview = viewModel.payFlowStateFlow.value.orderDiscountEntity!!.getOrThrow()!!
            assertEquals("7.90", preview.totalAfterDiscounts.amount)
            assertEquals(listOf("Welcome voucher"), preview.discounts.map { it.name })
        }
        val orderId = viewModel.orderId()

        val done = viewModel.await<TorriLorUIStateEntity.WashPayCompletion>()
        // The first redemption code of the first product in the backend's order is the one the
        // completion screen must show.
        val code = order(orderId).getAsJsonArray("products")[0].asJsonObject.getAsJsonArray("redemptionCodes")[0].asJsonObject
        assertEquals(code.get("code").asString, done.washCode)
        // The test expects 9.90 here against the preview's 7.90, so the completion's total is
        // checked separately from the voucher preview.
        assertEquals("9.90", done.totalPrice.amount)
        // Only the dd.MM.yyyy shape is checked, not a particular date.
        assertTrue(done.expiryDate!!.matches(Regex("\\d\\d\\.\\d\\d\\.\\d{4}")))
    }

    @Test
    fun aTerminalWithoutCodesFailsThePaidWash() {
        val viewModel = openPayFlow("poi-wash-1", TopUpType.WASH)
        viewModel.await<TorriLorUIStateEntity.WashPackagesSelection>()

        viewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.OnWashPackageSelected("wash-2", "Premium wash"))
        payOnTheSummary(viewModel)
        val orderId = viewModel.orderId()

        // Error is awaited by name, because await fails at once on an Error state when any other
        // state is awaited.
        assertEquals(TorriLorErrorUiEntity.ManualRejectedProblem, viewModel.await<TorriLorUIStateEntity.Error>().error)
        assertEquals("FAILED", order(orderId).get("state").asString)
    }
}
