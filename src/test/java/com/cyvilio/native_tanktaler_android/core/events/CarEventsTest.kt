/*
 * Exercises the Core's event store for a signed-in car on CarBackend: listing the car's trips and
 * costs through an EventFilter, deleting with success and failure callbacks, and filing cost
 * events. Each test signs in, waits on the main looper with awaitOnMain until the Core has loaded
 * what it needs, then acts and checks the filtered id list. Every listener object is passed to
 * Reference.reachabilityFence inside the wait that ends on its callback. A third test builds
 * CarDetailsViewModel from Koin and checks the dashboard state for a car without a dongle.
 */
package com.cyvilio.native_tanktaler_android.core.events

import com.cyvilio.native_tanktaler_android.view.CarBackend
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import com.cyvilio.native_tanktaler_android.awaitOnMain
import java.lang.ref.Reference
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeFilter
import com.cyvilio.native_tanktaler_android.core.events.listener.CostEventListener
import com.cyvilio.native_tanktaler_android.core.events.listener.DeleteEventListener
import com.cyvilio.native_tanktaler_android.core.model.event.CostEventParameters
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost
import com.cyvilio.native_tanktaler_android.core.model.event.EventServerResponse
import com.cyvilio.native_tanktaler_android.core.requests.ErrorCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.CarDetailsViewModel
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.CarDetailsEntity
import com.cyvilio.native_tanktaler_android.view.util.UIStorage
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The car events (trips and costs) through the app's Core, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CarEventsTest : CarBackendTest() {

    /**
     * Signs in through CarBackend without naming an account and returns the Core it hands back, so
     * each test using it starts from that account's cars and events.
     */
    private fun core(): Core = CarBackend.signIn()

    @Test
    fun eventsAreListedAddedAndDeleted() {
        val core = core()
        // The Core loads its cars asynchronously, so the first id is polled until it appears
        // rather than read once.
        val carId = awaitValue("the car") { core.carThingIds.firstOrNull() }
        // Restricts the default filter to this car, so events of any other thing stay out of the
        // counts below.
        val filter = EventFilter.DEFAULT.withThingId(carId)

        // the car's trips and costs, newest first
        awaitOnMain("the events") { core.events.getFilteredEventIds(filter).size == 3 }
        // Copied with toList so ids[0..2] stay fixed while the Core's own list changes after the
        // deletion.
        val ids = core.events.getFilteredEventIds(filter).toList()
        // Newest first means ids[0] is the latest event, which in this data is a cost.
        assertEquals("COST", core.events.getEvent(ids[0])!!.triggerEventType)

        // a deleted event leaves the list
        var deleted: String? = null
        val deleting = object : DeleteEventListener {
            override fun onDeleted(eventId: String) { deleted = eventId }
            override fun onDeleteFailed(eventId: String) = throw AssertionError("delete failed")
        }
        // Deletes the middle event; the callback arrives later on the main looper, so the check
        // waits for it.
        core.events.deleteEvent(ids[1], deleting)
        // the Core holds listeners weakly: the test keeps them until they are called
        awaitOnMain("the deletion") { Reference.reachabilityFence(deleting); deleted != null }
        // Removing ids[1] leaves the other two in their former order: ids[0], then ids[2].
        assertEquals(listOf(ids[0], ids[2]), core.events.getFilteredEventIds(filter))

        // ... and one the backend refuses stays
        var failed: String? = null
        val refused = object : DeleteEventListener {
            override fun onDeleted(eventId: String) = throw AssertionError("deleted an unknown event")
            override fun onDeleteFailed(eventId: String) { failed = eventId }
        }
        // An id the backend does not know must reach onDeleteFailed and leave the list at two
        // entries.
        core.events.deleteEvent("unknown", refused)
        awaitOnMain("the refused deletion") { Reference.reachabilityFence(refused); failed != null }
        assertEquals(2, core.events.getFilteredEventIds(filter).size)

        // a new cost is filed and listed first; one without a price is refused
        val results = mutableListOf<Any?>()
        val listener = object : CostEventListener {
            override fun onSuccess(eventServerResponse: EventServerResponse) { results += eventServerResponse }
            override fun onError(errorCode: ErrorCode?) { results += "error" }
        }
        // Builds the same cost with only the price varying: 12000 is accepted, a null price is the
        // one refused.
        fun cost(price: Long?) = CostEventParameters(null, carId, price, "EUR", "2026-12-05T10:00:00.000Z", "Brakes", "", null, null)
        core.events.addCostEvent(EventAspectCost.CostType.garage, cost(12000), listener)
        core.events.addCostEvent(EventAspectCost.CostType.garage, cost(null), listener)
        awaitOnMain("the costs") { Reference.reachabilityFence(listener); results.size == 2 }
        // thisEvent is the event the backend created; its id is what the list must now lead with.
        val added = (results.first { it is EventServerResponse } as EventServerResponse).thisEvent!!
        assertTrue("error" in results)
        // Filed as CostType.garage, the cost comes back with category REPAIR.
        assertEquals("REPAIR", added.information.cost.category)
        // The new cost is listed first and the two remaining events keep their order behind it.
        assertEquals(listOf(added.id, ids[0], ids[2]), core.events.getFilteredEventIds(filter))
    }

    /** On a list of one: a newer cost is listed before the only one there. */
    @Test
    fun aNewCostIsListedBeforeTheOnlyCost() {
        val carId = CarBackend.signedInCar("commuter@example.com")
        val core = Core.instance
        // Adds the cost type filter on top of the car filter, so trips don't count toward the
        // single entry expected.
        val costs = EventFilter.DEFAULT.withThingId(carId).withType(TypeFilter.costCategory)
        awaitOnMain("the parking cost") { core.events.getFilteredEventIds(costs).size == 1 }
        val parking = core.events.getFilteredEventIds(costs).single()
        var added: String? = null
        val listener = object : CostEventListener {
            override fun onSuccess(eventServerResponse: EventServerResponse) { added = eventServerResponse.thisEvent!!.id }
            override fun onError(errorCode: ErrorCode?) = throw AssertionError("cost refused")
        }
        core.events.addCostEvent(EventAspectCost.CostType.garage, CostEventParameters(null, carId, 9000, "EUR", "2026-12-06T10:00:00.000Z", "Oil change", "", null, null), listener)
        awaitOnMain("the cost") { Reference.reachabilityFence(listener); added != null }
        // With only one earlier entry, the new cost must still be inserted ahead of it, not
        // appended.
        assertEquals(listOf(added, parking), core.events.getFilteredEventIds(costs))
    }

    @Test
    fun carDashboardOfACarWithoutDongleIsNotAvailable() {
        val core = core()
        val carId = awaitValue("the car") { core.carThingIds.firstOrNull() }
        // The car's data must be in the Core before it is selected and read by the view model.
        awaitOnMain("the car's data") { core.things.getCarThing(carId) != null }
        core.things.selectCar(carId)
        // Resolves the view model through Koin, passing a UIStorage over the application context
        // as its parameter.
        val viewModel = GlobalContext.get().get<CarDetailsViewModel> { parametersOf(UIStorage.fromContext(ApplicationProvider.getApplicationContext())) }

        // the car dashboard
        viewModel.updateCarDetails()
        // Golf is the car's name in the backend's data; the second field is false for this car.
        assertEquals(CarDetailsEntity.NotAvailable("Golf", false), viewModel.carDetails.value)
    }

    /**
     * Polls value on the main looper until it is non-null and returns that last read; the !!
     * relies on awaitOnMain returning only after the condition held.
     */
    private fun <T> awaitValue(what: String, value: () -> T?): T {
        var v: T? = null
        awaitOnMain(what) { v = value(); v != null }
        return v!!
    }
}
