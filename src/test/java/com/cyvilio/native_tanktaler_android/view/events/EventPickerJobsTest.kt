/*
 * Opens EventPickerActivity with a trip-only filter passed as a Bundle, selects the first trip row
 * and checks the result the activity sets. The done button starts disabled and a row click enables
 * it; pressing done must finish with RESULT_OK and the picked event's id under SELECTED_EVENT.
 */
package com.cyvilio.native_tanktaler_android.view.events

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
import com.cyvilio.native_tanktaler_android.core.initializers.FirebaseAppInitializer
import com.google.firebase.FirebaseApp
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeFilter
import com.cyvilio.native_tanktaler_android.view.events.list.SelectableTripListItem
import android.app.Activity
import android.content.Intent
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

/** Picking the trip a cost's time is taken from, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventPickerJobsTest : CarBackendTest() {

    @Test
    fun tripIsPickedAndReturned() {
        val carId = CarBackend.signedInCar()
        val filter = EventFilter.DEFAULT.withThingId(carId).withType(TypeFilter.trip)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Firebase is created only when getApps is empty, so another test in the same process does
        // not create it a second time.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseAppInitializer().create(app)
        val intent = Intent(app, EventPickerActivity::class.java).putExtra("filter", filter.toBundle())
        // visible() attaches the activity's window so its views can be clicked like on a shown
        // screen.
        val controller = Robolectric.buildActivity(EventPickerActivity::class.java, intent).setup().visible()
        val activity = controller.get()
        awaitOnMain("the trips") { activity.adapter.items.any { it is SelectableTripListItem } }
        val position = activity.adapter.items.indexOfFirst { it is SelectableTripListItem }
        val tripId = (activity.adapter.items[position] as SelectableTripListItem).event.id
        // No row is selected yet, so done must be off.
        assertTrue(!activity.binding.doneButton.isEnabled)

        // the row as the list creates and binds it
        val holder = activity.adapter.createViewHolder(activity.binding.eventRecyclerView, activity.adapter.getItemViewType(position))
        // The row is created and bound by hand at the trip's position instead of taken from the
        // laid-out RecyclerView, so its click listener belongs to that trip whatever the list has
        // drawn.
        activity.adapter.bindViewHolder(holder, position)
        holder.itemView.findViewById<View>(R.id.rootRippleView)!!.performClick()
        assertTrue(activity.binding.doneButton.isEnabled)

        activity.binding.doneButton.performClick()
        // shadowOf exposes the result code and intent the activity handed to setResult.
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(tripId, result.resultIntent.getStringExtra("SELECTED_EVENT"))
    }
}
