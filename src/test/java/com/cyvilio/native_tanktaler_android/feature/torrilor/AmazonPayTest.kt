package com.cyvilio.native_tanktaler_android.feature.torrilor

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.google.gson.JsonParser
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Amazon Pay at a pre-pay pump, in the pay screen against the stand-in: the pay button opens Amazon's
 * checkout page with the session the backend signed for the amount; the order created when Amazon returns is
 * authorised with Amazon's checkout session, which nothing charges here, so it ends unpaid (its own class: the
 * pay screen's frames run once per JVM).
 */
@RunWith(RobolectricTestRunner::class)
internal class AmazonPayTest : PayFlowTest() {

    @Test
    fun amazonPayOpensItsCheckoutPageAndTheOrderEndsUnpaid() {
        signIn()
        // the driver sets up Amazon Pay (its setup's success address), which becomes the preferred method
        val setup = JsonParser.parseString(call("GET", "/payments/amazon/urls?method=AMAZON_PAY", null)).asJsonObject["data"].asJsonObject
        URL(setup["success"].asString).readText()
        val screen = openPayActivity()
        val viewModel = screen.torriLorViewModel
        choosePrePayDiesel(viewModel)
        viewModel.await<TorriLorUIStateEntity.OrderSummary>()
        waitFor { viewModel.payFlowStateFlow.value.selectedPaymentMethod?.providerMethod?.name == "AMAZON_PAY" }
        waitFor { screen.getString(R.string.pay_button) in shown(screen) }
        Screens.click(screen, screen.getString(R.string.pay_button))

        viewModel.await<TorriLorUIStateEntity.AmazonPayProcessing>()
        fun find(view: View): WebView? = view as? WebView
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        waitFor { shown(screen).let { find(screen.window.decorView) } != null }
        val web = find(screen.window.decorView)!!
        val page = shadowOf(web).lastLoadDataWithBaseURL.data
        assertTrue(page, "amazon.Pay.renderButton" in page && "50.00" in page)
        // Amazon's checkout returns to the payload's return address with its checkout session
        val back = Regex("""checkoutResultReturnUrl\\":\\"([^\\]+)""").find(page)!!.groupValues[1] + "?amazonCheckoutSessionId=amzn-cs-1"
        web.webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(back)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

        viewModel.await<TorriLorUIStateEntity.Error>()
        assertEquals("REJECTED", backend.orderState(viewModel.payFlowStateFlow.value.topUpOrder.getOrderId()!!))
    }
}
