/*
 * Exercises TaxBookCategorizationActivity on the owner's trip, which is found by filtering the
 * Core's events by the signed-in car. The first test sets a mixed split on the activity's session
 * and checks that canSave turns true only when the private and commute kilometres cover the trip.
 * It then saves the trip as private and reads the result back from the backend and from the Core.
 * The other two tests follow the merge button to MergeTripsActivity, and feed the activity a merge
 * result without a trip, which drops the session and hides the tax book views.
 */
package com.cyvilio.native_tanktaler_android.view.tax_book

import com.cyvilio.native_tanktaler_android.view.CarBackend
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import com.cyvilio.native_tanktaler_android.awaitOnMain
import android.app.Activity
import android.app.Application
import android.content.Intent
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

/** Categorising a trip for the tax book, through the app's Core, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaxBookTest : CarBackendTest() {

    /**
     * A getter, so each use asks ApplicationProvider for the current test's application.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** Signs the owner in and returns the id of the car's trip once the Core has it. */
    private fun ownersTrip(): String {
        // The filter narrows the default event filter to the car id that signedInCar returns.
        val filter = EventFilter.DEFAULT.withThingId(CarBackend.signedInCar("owner@example.com"))
        awaitOnMain("the trip") { Core.instance.events.getFilteredEventIds(filter).isNotEmpty() }
        // Returns the first matching id; the tests treat it as the car's trip.
        return Core.instance.events.getFilteredEventIds(filter)[0]
    }

    @Test
    fun aTripIsCategorisedOnlyWhenTheMixedSplitAddsUp() {
        val tripId = ownersTrip()
        val carId = Core.instance.carThingIds.first()

        val intent = TaxBookCategorizationActivity.createIntent(app, tripId, null)
        val activity = Robolectric.buildActivity(TaxBookCategorizationActivity::class.java, intent).setup().get()
        // For a known trip the session exists right after setup; the last test shows that it
        // becomes null after an empty merge result.
        val session = activity.session!!
        assertEquals(TaxBookCategorisation.uncategorised, session.category)

        // a mixed trip (23 km) can only be saved once its kilometres are all assigned
        // ButterKnife's buttons take one tap per main-loop turn
        fun tap(id: Int) { activity.findViewById<View>(id)!!.performClick(); shadowOf(Looper.getMainLooper()).idle() }
        // Switches the trip to mixed so the kilometre split below applies.
        tap(R.id.activity_tax_book_edit_mischweg_btn)
        session.setStreet("Marktplatz")
        // 20 private km alone leave 3 of the 23 unassigned, so canSave stays false; 20 + 3 = 23
        // makes it true.
        session.privateDistance = 20
        assertFalse(session.canSave())
        session.commuteDistance = 3
        assertTrue(session.canSave())

        // Switching to private after the split saves the whole trip as private, so the backend
        // reports all 23 km as private distance.
        tap(R.id.activity_tax_book_edit_privat_btn)
        tap(R.id.activity_tax_book_edit_done_btn)
        awaitOnMain("the saved categorisation") { activity.isFinishing }

        // events[0] is taken as the car's trip in the backend's raw event list.
        val events = CarBackend.call("GET", "/events?thingId=$carId").asJsonArray
        val taxBook = events[0].asJsonObject.getAsJsonObject("information").getAsJsonObject("taxBook")
        assertEquals("private", taxBook.get("classification").asString)
        assertEquals(23, taxBook.get("privateDistanceKm").asInt)
        // The Core's copy of the trip agrees with the backend after the save.
        assertEquals(TaxBookCategorisation.privat, Core.instance.events.getEvent(tripId)!!.taxBookAspect().getTaxBookCategory())
    }

    @Test
    fun theMergeButtonOpensTheMergeScreenOnTheTrip() {
        val intent = TaxBookCategorizationActivity.createIntent(app, ownersTrip(), null)
        val activity = Robolectric.buildActivity(TaxBookCategorizationActivity::class.java, intent).setup().get()
        // The unmerge button is the one that starts the merge screen; idling lets that start be
        // recorded.
        activity.findViewById<View>(R.id.activity_tax_book_edit_unmerge_btn)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // the merge screen draws its rows and scrolls to the trip
        val merge = Robolectric.buildActivity(MergeTripsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // Waits until every adapter item has a laid-out child and the activity reports that it has
        // scrolled to the anchor row.
        awaitOnMain("the rows, scrolled to the trip") { merge.scrolledToAnchor && merge.list.childCount == merge.adapter.itemCount }
        assertTrue(merge.adapter.rows.any { it.type == MergeTripsAdapter.MergeTripRowType.anchorTrip })
    }

    @Test
    fun aMergeAnsweredWithoutATripHidesTheTaxBookViews() {
        val intent = TaxBookCategorizationActivity.createIntent(app, ownersTrip(), null)
        val activity = Robolectric.buildActivity(TaxBookCategorizationActivity::class.java, intent).setup().get()

        // the merge screen answers without a merged trip id: no session follows, so the fields go
        activity.onActivityResult(2, Activity.RESULT_OK, Intent())
        assertEquals(null, activity.session)
        assertEquals(View.GONE, activity.taxBookBaseContainer.visibility)
        assertEquals(View.GONE, activity.bottomRowView.visibility)
    }
}
