package com.cyvilio.native_tanktaler_android.view.tax_book

import com.cyvilio.native_tanktaler_android.view.CarBackend
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import com.cyvilio.native_tanktaler_android.awaitOnMain
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectTaxBook.TaxBookCategorisation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J-CAR-4: categorising a trip for the tax book, through the app's Core, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaxBookTest : CarBackendTest() {

    @Test
    fun aTripIsCategorisedOnlyWhenTheMixedSplitAddsUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        CarBackend.signIn("owner@example.com")
        var carId: String? = null
        awaitOnMain("the car") { carId = Core.instance.carThingIds.firstOrNull(); carId != null }
        val filter = EventFilter.DEFAULT.withThingId(carId)
        awaitOnMain("the trip") { Core.instance.events.getFilteredEventIds(filter).isNotEmpty() }
        val tripId = Core.instance.events.getFilteredEventIds(filter)[0]

        val intent = TaxBookCategorizationActivity.createIntent(app, tripId, null)
        val activity = Robolectric.buildActivity(TaxBookCategorizationActivity::class.java, intent).setup().get()
        val session = activity.session!!
        assertEquals(TaxBookCategorisation.uncategorised, session.category)

        // a mixed trip (23 km) can only be saved once its kilometres are all assigned
        // ButterKnife's buttons take one tap per main-loop turn
        fun tap(id: Int) { activity.findViewById<View>(id)!!.performClick(); shadowOf(Looper.getMainLooper()).idle() }
        tap(R.id.activity_tax_book_edit_mischweg_btn)
        session.setStreet("Marktplatz")
        session.privateDistance = 20
        assertFalse(session.canSave())
        session.commuteDistance = 3
        assertTrue(session.canSave())

        tap(R.id.activity_tax_book_edit_privat_btn)
        tap(R.id.activity_tax_book_edit_done_btn)
        awaitOnMain("the saved categorisation") { activity.isFinishing }

        val events = CarBackend.call("GET", "/events?thingId=$carId").asJsonArray
        val taxBook = events[0].asJsonObject.getAsJsonObject("information").getAsJsonObject("taxBook")
        assertEquals("private", taxBook.get("classification").asString)
        assertEquals(23, taxBook.get("privateDistanceKm").asInt)
        assertEquals(TaxBookCategorisation.privat, Core.instance.events.getEvent(tripId)!!.taxBookAspect().getTaxBookCategory())
    }
}
