/*
 * Walks the tax book purchase from both sides of the payment check. With no subscribed card, the
 * purchase activity closes on setup and StartNavigator sends the caller to PSP setup. Once a card
 * is registered through the backend's success path and the account features are reloaded, the
 * navigator opens BuyTaxBookActivity. The screen shows price, product and masked card, and a tap
 * on Buy now records a TAX_BOOK payment. The car then reloads with this year's tax book active.
 * Finally, a cable order through the user module adds a second payment.
 */
package com.cyvilio.native_tanktaler_android.view.tax_book

import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupActivity
import com.cyvilio.native_tanktaler_android.view.login_register.StartNavigator
import android.app.Application
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.awaitOnMain
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSP
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSPPaymentStatus
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectTaxBook.TaxBookState
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser
import com.cyvilio.native_tanktaler_android.view.CarBackend
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import java.net.URI
import java.time.Year
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Buying the tax book of the owner's dongle car (and its cable), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuyTaxBookTest : CarBackendTest() {

    /**
     * True once any method of any PSP provider reports SUBSCRIBED; a missing PSP feature or null
     * provider or method lists count as empty, so the result is false rather than a crash.
     */
    private fun subscribed(core: Core) = core.account.getAccountFeature<AccountFeaturePSP>(AccountFeatureType.PSP)?.providers.orEmpty()
        .flatMap { it.methods.orEmpty() }.any { it.subscriptionStatus == AccountFeaturePSPPaymentStatus.SUBSCRIBED }

    @Test
    fun theTaxBookIsBoughtWithTheStoredCardAndNotWithoutOne() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val core = CarBackend.signIn("owner@example.com")
        var carId: String? = null
        // carId is re-read on each poll, so the wait ends only once an id exists and the Core
        // holds that car.
        awaitOnMain("the car") { carId = core.carThingIds.firstOrNull(); carId != null && core.things.getCarThing(carId) != null }
        core.things.refreshCarThing(null, carId!!)
        // The shop item appears only after the refresh above; the price and product checks later
        // rely on it.
        awaitOnMain("the car's tax book feature") { core.things.getCarThing(carId)!!.taxBookAspect().shopItem != null }
        awaitOnMain("the account features") { core.account.getAccountFeature<AccountFeaturePSP>(AccountFeatureType.PSP) != null }
        val extras = Bundle().apply { putString("thingId", carId) }
        // no browser to warm up under Robolectric
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")

        // without a payment method the screen closes and nothing is bought
        val refused = Robolectric.buildActivity(BuyTaxBookActivity::class.java, BuyTaxBookActivity.createIntent(app, extras)).setup().get()
        // With no subscribed card yet, the purchase activity finishes during its own setup.
        assertTrue(refused.isFinishing)
        // ... and a tax book request (the explanation dialog's) opens the payment setup instead
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        StartNavigator.startTaxBookPurchase(caller, carId)
        // The same navigator call is made again further down, after a card is added, and then it
        // opens the purchase screen instead.
        assertEquals(PSPSetupActivity::class.java.name, shadowOf(caller).nextStartedActivity.component!!.className)

        // a card set up (as the payment setup's success page does), the account's psp feature shows it subscribed
        val success = CarBackend.call("GET", "/payments/stripe/urls?method=DIRECT_CREDIT").asJsonObject.getAsJsonObject("data").get("success").asString
        CarBackend.call("GET", URI.create(success).path)
        // Asks the Core to reload the account features so subscribed() can see the card added
        // above.
        core.account.requestAccountFeaturesUpdate(null)
        awaitOnMain("the subscribed card") { subscribed(core) }
        StartNavigator.startTaxBookPurchase(caller, carId)
        assertEquals(BuyTaxBookActivity::class.java.name, shadowOf(caller).nextStartedActivity.component!!.className)

        val activity = Robolectric.buildActivity(BuyTaxBookActivity::class.java, BuyTaxBookActivity.createIntent(app, extras)).setup().get()
        val amount = activity.findViewById<TextView>(R.id.buyTaxBookAmount)!!
        // The price arrives asynchronously; 29.99 on screen is the payment line's cost of 2999, in
        // hundredths, checked below.
        awaitOnMain("the price") { amount.text.contains("29.99") }
        assertEquals("Tax book", activity.findViewById<TextView>(R.id.buyTaxBookProduct)!!.text.toString())
        assertEquals("**** **** **** 4242", activity.findViewById<TextView>(R.id.buyTaxBookPaymentData)!!.text.toString())

        // The terms are accepted before Buy now is tapped, as a buyer would do.
        activity.findViewById<AppCompatCheckBox>(R.id.buyTaxBookTermsAcceptedCheck)!!.isChecked = true
        activity.findViewById<TextView>(R.id.buyTaxBookBuyNowButton)!!.performClick()
        // shopPayments lists the payments the backend received in order: index 0 is this tax book,
        // and index 1 is the cable ordered at the end.
        awaitOnMain("the payment") { CarBackend.backend.shopPayments().isNotEmpty() }
        val line = CarBackend.backend.shopPayments()[0].getAsJsonArray("items")[0].asJsonObject
        assertEquals("TAX_BOOK", line.get("_id").asString)
        assertEquals(2999, line.get("cost").asInt)

        // ten seconds on (main-looper time), the car is reloaded with the tax book on for this year
        val successView = activity.findViewById<android.view.View>(R.id.buyTaxBookSuccessContainer)!!
        // times = 1500 lets this wait run long enough to reach the delayed reload of the car.
        awaitOnMain("the success view", times = 1500) { successView.visibility == android.view.View.VISIBLE }
        val taxBook = core.things.getCarThing(carId)!!.taxBookAspect()
        // Only the current year is purchased, and the aspect's state becomes active.
        assertEquals(listOf(Year.now().value), taxBook.purchasedYearsIntAcending())
        assertEquals(TaxBookState.active, taxBook.taxBookState)

        // the dongle pairing's cable order buys through the same shop, with the same card
        var ordered: Boolean? = null
        val listener = object : CoreModuleUser.IOrderCableListener {
            override fun onOrderCableSuccess() { ordered = true }
            override fun onOrderCableFailed() { ordered = false }
        }
        core.things.selectCar(carId)
        core.userModule.orderCable(listener, "Ada", "Owner", "Marktplatz", "1", "10115", "Berlin", "DE", "")
        // reachabilityFence keeps the listener object reachable until a callback has set ordered,
        // so a collection during the wait can't drop it.
        awaitOnMain("the cable order") { java.lang.ref.Reference.reachabilityFence(listener); ordered != null }
        assertEquals(true, ordered)
        // The cable is the second shop payment, after the tax book, and is bought with the same
        // card.
        assertEquals("EXTENSION_CABLE", CarBackend.backend.shopPayments()[1].getAsJsonArray("items")[0].asJsonObject.get("_id").asString)
    }
}
