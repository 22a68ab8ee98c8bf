/*
 * Exercises EventsActivity against CarBackend: listing, refresh and paging, the type filter, the
 * data export, naming a trip's start, and the car and trip filter panels. The top-level open
 * helper signs an account in, waits for its cars and user, then starts the screen the way
 * EventsActivity.start does from a caller and builds the intent it sent. The events extension
 * keeps only EventListItem rows, so counts ignore load-more and other rows. The default account
 * starts with three events, two of them trips, and every test relies on those counts.
 */
package com.cyvilio.native_tanktaler_android.view.events

import android.app.Activity
import android.app.Application
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.awaitOnMain
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.initializers.FirebaseAppInitializer
import com.cyvilio.native_tanktaler_android.view.CarBackend
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import com.cyvilio.native_tanktaler_android.view.events.list.LoadMoreListItem
import com.cyvilio.native_tanktaler_android.view.events.list.TripListItem
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventListItem
import com.google.firebase.FirebaseApp
import java.time.Instant
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Signs [email] in (one account per class: the Core stays for the class) and opens the list from
 * an activity with EventsActivity.start.
 */
private fun open(email: String = "commuter@example.com"): EventsActivity {
    val core = CarBackend.signIn(email)
    // Every car's thing and the user must be loaded, not only the car ids, because the list and
    // the naming test read both.
    awaitOnMain("the cars and the user") { core.carThingIds.isNotEmpty() && core.carThingIds.all { core.things.getCarThing(it) != null } && core.userModule.user != null }
    val app = ApplicationProvider.getApplicationContext<Application>()
    if (FirebaseApp.getApps(app).isEmpty()) FirebaseAppInitializer().create(app)
    // A plain Activity serves only to catch the intent start() sends; nextStartedActivity returns
    // it without launching anything.
    val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
    EventsActivity.start(caller)
    val intent = shadowOf(caller).nextStartedActivity
    // Building from the captured intent gives the screen exactly the extras start() put in.
    return Robolectric.buildActivity(EventsActivity::class.java, intent).setup().get()
}

/** The standalone events list through EventsActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventsJobsTest : CarBackendTest() {

    private val EventsActivity.events get() = adapter.items.filterIsInstance<EventListItem>()

    @Test
    fun eventsAreListedRefreshedPagedAndFiltered() {
        val activity = open()
        awaitOnMain("the car's events") { activity.events.size == 3 }
        // 40 older parking costs arrive at the backend; pull to refresh brings the newest page
        val carId = Core.instance.carThingIds.first()
        // Each cost is one more day before the fixed instant, so all 40 are older and differ in
        // time.
        for (day in 1L..40L) {
            val time = Instant.parse("2026-11-01T08:00:00Z").minus(day, ChronoUnit.DAYS)
            CarBackend.call("POST", "/events/cost/PARKING", """{"thingId":"$carId","price":100,"currency":"eur","name":"Parking","sampleTime":"$time"}""")
        }
        activity.onRefresh()
        // After refresh 3 + 40 = 43 events exist; the first page shows 40 of them and a load-more
        // row for the other 3.
        awaitOnMain("the first page") { activity.events.size == 40 && activity.adapter.items.any { it is LoadMoreListItem } }
        // scrolling to the end binds the load-more row, which loads the older events
        activity.recyclerView.scrollToPosition(activity.adapter.itemCount - 1)
        // 43 events and no load-more row mean the second page was loaded and was the last.
        awaitOnMain("the older events") { activity.events.size == 43 && activity.adapter.items.none { it is LoadMoreListItem } }

        activity.findViewById<View>(R.id.filter_panel_event_types)!!.findViewById<View>(R.id.filterButtonTrips)!!.performClick()
        // Of the 43 events only the 2 seeded trips pass the trips filter.
        awaitOnMain("the trips") { activity.events.size == 2 && activity.events.all { it is TripListItem } }
    }

    @Test
    fun allDataIsExportedByMail() {
        val activity = open()
        shadowOf(activity).clickMenuItem(R.id.events_export)
        activity.exportPanel.findViewById<View>(R.id.btn_export_data)!!.performClick()
        // The data dump is fetched again on each check until it carries a csv entry; the next line
        // then checks its text.
        awaitOnMain("the export at the backend") { CarBackend.call("GET", "/_stub/data-dump").asJsonObject.has("csv") }
        assertTrue(CarBackend.call("GET", "/_stub/data-dump").asJsonObject.get("csv").asString.contains("TRIP_STATE"))
        assertEquals(View.GONE, activity.exportPanel.visibility)
    }

    @Test
    fun aTripStartIsNamedAndTheNameRemovedFromIt() {
        val activity = open()
        awaitOnMain("the trips") { activity.events.count { it is TripListItem } == 2 }
        // The trip starting at longitude 13.41 is chosen, and its position is kept for both clicks
        // below.
        val position = activity.adapter.items.indexOfFirst { it is TripListItem && it.event.tripAspect().startLocation.lon == 13.41 }
        val tripId = (activity.adapter.items[position] as TripListItem).event.id
        // A fresh holder is bound on each call, so the row shows the start name as it is now,
        // which differs between the two clicks.
        fun clickStart() {
            val holder = activity.adapter.createViewHolder(activity.recyclerView, activity.adapter.getItemViewType(position))
            activity.adapter.bindViewHolder(holder, position)
            holder.itemView.findViewById<View>(R.id.favorite_loc_name_a)!!.performClick()
        }
        fun startName() = Core.instance.events.getTripAspect(tripId)!!.startLocation.name

        // an unnamed start opens the name dialog; a new name is typed and added
        clickStart()
        // 144 is the id showDialog received, and the same id goes to onCreateDialog on the next
        // line, so both must stay the same number.
        assertEquals(144, shadowOf(activity).lastShownDialogId)
        // Robolectric's showDialog asks onCreateDialog(id) only; Android's asks onCreateDialog(id, args), which builds it
        val dialog = activity.onCreateDialog(144, null) as LocationNameDialog
        // A Dialog builds its content on its first show, so findViewById only finds the name field
        // and add button after this.
        dialog.show()
        dialog.editNewLocationName.setText("Office")
        dialog.findViewById<View>(R.id.add_button)!!.performClick()
        awaitOnMain("the named start") { startName() == "Office" }
        // Besides the trip, the new name is also stored with the user at the backend.
        assertTrue(CarBackend.call("GET", "/users/${Core.instance.userModule.user!!.id}").toString().contains("Office"))

        // a named start asks where the name goes; the primary button removes it from this trip only
        clickStart()
        awaitOnMain("the remove dialog") { activity.supportFragmentManager.findFragmentByTag("DIALOG_TAG_REMOVE_NAME_LOCATION") != null }
        val remove = activity.supportFragmentManager.findFragmentByTag("DIALOG_TAG_REMOVE_NAME_LOCATION") as DialogFragment
        // After the primary button the trip's start is unnamed, while the user's locationNames
        // still hold the name.
        remove.requireView().findViewById<View>(R.id.rydDialogButton)!!.performClick()
        awaitOnMain("the unnamed start") { startName() == "" }
        assertTrue(Core.instance.userModule.user!!.locationNames.contains("Office"))
    }

    @Test
    fun aTapOnATripRowDoesNotCrashTheList() {
        val activity = open()
        awaitOnMain("the trips") { activity.events.any { it is TripListItem } }
        val position = activity.adapter.items.indexOfFirst { it is TripListItem }
        val holder = activity.adapter.createViewHolder(activity.recyclerView, activity.adapter.getItemViewType(position))
        activity.adapter.bindViewHolder(holder, position)
        // The test passes when this click throws nothing; there is no assertion.
        holder.itemView.findViewById<View>(R.id.rootRippleView)!!.performClick()
    }
}

/** The list's car and trip filter panels for a driver with two cars. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventsFilterPanelsTest : CarBackendTest() {

    @Test
    fun theCarAndTripFiltersDrawTheirChoices() {
        // This account has two cars, so the car panel should draw two rows.
        val activity = open("dashboard@example.com")
        activity.carFilterBar.binding.button.performClick()
        val cars = activity.carsFilterPanel.findViewById<RecyclerView>(R.id.recyclerView)!!
        // childCount counts rows laid out in the panel, so 2 means both cars were drawn.
        awaitOnMain("a row for each car") { cars.childCount == 2 }

        // The trip sub-filter is only reached after the trips type is chosen, so the order of
        // these clicks matters.
        activity.findViewById<View>(R.id.filter_panel_event_types)!!.findViewById<View>(R.id.filterButtonTrips)!!.performClick()
        activity.mainFilterEvents.binding.subFilterContainer.performClick()
        val trips = activity.tripsFilterPanel.findViewById<RecyclerView>(R.id.recyclerView)!!
        // childCount equal to itemCount means every trip filter row was laid out, not only counted
        // by the adapter.
        awaitOnMain("a row for each trip filter") { trips.adapter!!.itemCount > 0 && trips.childCount == trips.adapter!!.itemCount }
    }
}
