/*
 * Drives EventDetailsActivity against CarBackend through three flows: deleting a cost from its
 * page, recreating the screen, and opening a trip's page. Each test signs a car in, builds an
 * EventFilter for that car, waits until Core.instance.events lists matching ids, then opens the
 * pager through details with the same filter and an id taken from that list. Checks read both the
 * Core's event store and the backend's JSON from CarBackend.call, so a deletion counts only once
 * both sides have dropped the id. Pages are looked up in pagerAdapter.boundViews, which fills only
 * as pages are bound, so every lookup is preceded by a wait.
 */
package com.cyvilio.native_tanktaler_android.view.event_details

import com.cyvilio.native_tanktaler_android.view.CarBackend
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import com.cyvilio.native_tanktaler_android.awaitOnMain
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeFilter
import com.cyvilio.native_tanktaler_android.view.event_details.pages.cost.DeleteSingleEventFragment
import com.cyvilio.native_tanktaler_android.view.event_details.pages.cost.EventDetailsCostPage
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.EventDetailsTripPage
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The event details pager and deleting a cost from it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventDetailsJobsTest : CarBackendTest() {

    /** The details pager on [eventId], as a tapped row of the events list opens it. */
    private fun details(filter: EventFilter, eventId: String) = Robolectric.buildActivity(EventDetailsActivity::class.java,
        EventDetailsActivity.createIntent(ApplicationProvider.getApplicationContext(), filter, eventId)).setup().get()

    @Test
    fun costEventIsShownAndDeleted() {
        // Narrowing to this car and the cost category makes the first listed id a cost event, so
        // the pager's start page is the cost page looked for below.
        val carId = CarBackend.signedInCar()
        val filter = EventFilter.DEFAULT.withThingId(carId).withType(TypeFilter.costCategory)
        // Events arrive asynchronously; first() on the next line throws NoSuchElementException if
        // the list is still empty.
        awaitOnMain("the costs") { Core.instance.events.getFilteredEventIds(filter).isNotEmpty() }
        val costId = Core.instance.events.getFilteredEventIds(filter).first()

        // the details pager opens on the cost's page
        val activity = details(filter, costId)
        // boundViews holds only pages already bound, so the cost page can appear after setup
        // returns; the cast below holds only once this wait has passed.
        awaitOnMain("the cost page") { activity.pagerAdapter.boundViews.values.any { it is EventDetailsCostPage } }
        val page = activity.pagerAdapter.boundViews.values.first { it is EventDetailsCostPage } as View
        // The bound page's data must be the very cost the intent named, which shows the event id
        // in the intent picks the start page.
        assertEquals(costId, (page as EventDetailsCostPage).getPageData()!!.event!!.id)

        // delete opens the single-event step; confirming removes the cost at the backend
        page.findViewById<View>(R.id.btnDeleteCostEvent)!!.performClick()
        // The wait also needs the fragment's view, because requireView two lines down throws while
        // the fragment has none.
        awaitOnMain("the delete step") { activity.supportFragmentManager.fragments.any { it is DeleteSingleEventFragment && it.view != null } }
        val step = activity.supportFragmentManager.fragments.first { it is DeleteSingleEventFragment }
        step.requireView().findViewById<View>(R.id.btn_confirm)!!.performClick()
        // Searching the id in the whole JSON text of the car's events: an id absent from the text
        // cannot belong to any remaining event.
        awaitOnMain("the deletion") { costId !in CarBackend.call("GET", "/events?thingId=$carId").toString() }
        // The Core's list follows the backend on its own, so it is awaited separately before the
        // store lookup is asserted to be null.
        awaitOnMain("the list") { costId !in Core.instance.events.getFilteredEventIds(filter) }
        assertTrue(Core.instance.events.getEvent(costId) == null)

        // ... and a cost the backend no longer knows shows the failed step and stays listed
        val added = CarBackend.call("POST", "/events/cost/PARKING",
            """{"thingId":"$carId","price":500,"currency":"eur","sampleTime":"2026-12-04T09:00:00.000Z","name":"Parking","notes":""}""").asJsonObject
        // The POST answer wraps the new event under thisEvent; its _id is the id the Core and the
        // backend both use.
        val goneId = added.getAsJsonObject("thisEvent").get("_id").asString
        // Without a refresh the new cost would not reach the Core, and the pager could not be
        // opened on it.
        Core.instance.events.refresh()
        awaitOnMain("the new cost") { goneId in Core.instance.events.getFilteredEventIds(filter) }
        // Deleting at the backend only, while the Core still holds the event, gives an event the
        // pager shows but the backend no longer knows.
        CarBackend.call("DELETE", "/events/$goneId")
        val again = details(filter, goneId)
        awaitOnMain("its page") { again.pagerAdapter.boundViews.values.any { it is EventDetailsCostPage } }
        (again.pagerAdapter.boundViews.values.first { it is EventDetailsCostPage } as View).findViewById<View>(R.id.btnDeleteCostEvent)!!.performClick()
        awaitOnMain("its delete step") { again.supportFragmentManager.fragments.any { it is DeleteSingleEventFragment && it.view != null } }
        // The step's view is kept, because the failed container is checked on this same view after
        // confirming.
        val failing = again.supportFragmentManager.fragments.first { it is DeleteSingleEventFragment }.requireView()
        failing.findViewById<View>(R.id.btn_confirm)!!.performClick()
        // The failed step showing, together with the id still listed on the next line, shows a
        // refused delete leaves the event in the Core.
        awaitOnMain("the failed step") { failing.findViewById<View>(R.id.container_step_failed)!!.visibility == View.VISIBLE }
        assertTrue(goneId in Core.instance.events.getFilteredEventIds(filter))
    }

    /** A turned screen keeps the events the pager was opened on. */
    @Test
    fun aTurnedScreenKeepsItsFilter() {
        val carId = CarBackend.signedInCar()
        val filter = EventFilter.DEFAULT.withThingId(carId).withType(TypeFilter.costCategory)
        awaitOnMain("the costs") { Core.instance.events.getFilteredEventIds(filter).isNotEmpty() }
        val intent = EventDetailsActivity.createIntent(ApplicationProvider.getApplicationContext(), filter, Core.instance.events.getFilteredEventIds(filter).first())
        // recreate() replaces the activity with a new instance; the new instance's filter must
        // still equal the one put into the intent, compared with EventFilter's equals.
        assertEquals(filter, Robolectric.buildActivity(EventDetailsActivity::class.java, intent).setup().recreate().get().filter)
    }

    /** The owner's seeded trip, opened as a tapped row of the events list opens it: its trip page loads its timeline. */
    @Test
    fun tripEventOpensItsTripPage() {
        // The pager gets the wider filter (every event type of this car) while trips only picks
        // the start id, so the pager pages over all of the car's events yet starts on the trip.
        val carId = CarBackend.signedInCar("owner@example.com")
        val filter = EventFilter.DEFAULT.withThingId(carId)
        val trips = filter.withType(TypeFilter.trip)
        awaitOnMain("the trip") { Core.instance.events.getFilteredEventIds(trips).isNotEmpty() }
        val tripId = Core.instance.events.getFilteredEventIds(trips).first()

        val activity = details(filter, tripId)
        awaitOnMain("the trip page") { activity.pagerAdapter.boundViews.values.any { it is EventDetailsTripPage } }
        val page = activity.pagerAdapter.boundViews.values.first { it is EventDetailsTripPage } as EventDetailsTripPage
        // the stand-in has no recorded route for it: the loaded, empty timeline brings the bad-trip message
        awaitOnMain("the timeline") { page.messageText.visibility == View.VISIBLE }
        // Checked after the wait, so the bound trip page is the one the pager was opened on and
        // not a neighbouring page.
        assertEquals(tripId, page.pageData!!.event!!.id)
    }
}
