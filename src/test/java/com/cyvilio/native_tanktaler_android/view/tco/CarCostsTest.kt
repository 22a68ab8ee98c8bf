/*
 * Drives the cost screens through the Core against the backend. Helpers sign in and wait for a
 * car, open TcoActivity for a cost type, and type sums on its number pad. The tests send garage,
 * parking, fuel and insurance costs and check what the backend stored and what the Core read back.
 * They check that a refused cost leaves the failure panel up, and that a fuel top-up needs liters
 * and a tank state before it validates. They check that CostStatisticsActivity shows the stored
 * expense and opens a new cost for the same car. Two tests cover the date wheel and the recurrence
 * picker.
 */
package com.cyvilio.native_tanktaler_android.view.tco

import com.cyvilio.native_tanktaler_android.view.CarBackend
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import com.cyvilio.native_tanktaler_android.awaitOnMain
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost
import com.cyvilio.native_tanktaler_android.view.cost_statistics.CostStatisticsActivity
import com.cyvilio.native_tanktaler_android.view.tco.panels.RecurrencePickerView
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionSending
import com.cyvilio.native_tanktaler_android.view.util.views.PickerView
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The cost screens (TCO entry, cost statistics) through the app's Core, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CarCostsTest : CarBackendTest() {

    /** Signs the driver in and returns the id of the first car once the account has loaded it. */
    private fun carId(): String {
        // Signs in only when no token is held, so a repeated call within one test reuses the
        // session.
        if (CarBackend.token == null) CarBackend.signIn()
        var id: String? = null
        // Waits for both a car id and a loaded user; the id returned is the one seen on the final
        // poll.
        awaitOnMain("the car") { id = Core.instance.carThingIds.firstOrNull(); id != null && Core.instance.userModule.user != null }
        return id!!
    }

    private fun tco(carId: String, costType: EventAspectCost.CostType): TcoActivity {
        // The arguments are filled and turned into the intent by TcoActivityIntentCreator, the
        // same way the app starts the screen.
        val arguments = TcoActivityIntentCreator.TcoActivityArguments().apply { thingId = carId; this.costType = costType }
        val intent = TcoActivityIntentCreator.createIntent(ApplicationProvider.getApplicationContext(), arguments)
        return Robolectric.buildActivity(TcoActivity::class.java, intent).setup().get()
    }

    /** Types a sum on the sum panel's number pad, digit by digit. */
    private fun enterSum(activity: TcoActivity, digits: String) {
        activity.findViewById<View>(R.id.btn_sum)!!.performClick()
        for (d in digits) {
            // Each digit's button is found by its resource name, so "1" resolves to btn_1 and any
            // digit string can be typed.
            val id = activity.resources.getIdentifier("btn_$d", "id", activity.packageName)
            activity.findViewById<android.view.ViewGroup>(R.id.number_pad)!!.findViewById<View>(id)!!.performClick()
        }
        // Focus is cleared after typing so the pad no longer holds the sum field when the next
        // step runs.
        activity.session.interaction.clearFocus()
    }

    @Test
    fun aCostIsFiledFromTheCostScreen() {
        val carId = carId()
        val activity = tco(carId, EventAspectCost.CostType.garage)

        // 120.00 for the garage, with a description, sent with Done
        enterSum(activity, "12000")
        activity.session.data.description = "Brakes"
        activity.findViewById<View>(R.id.btn_done)!!.performClick()
        // the Core holds the request's listener weakly: the screen must keep it through a collection
        System.gc()
        awaitOnMain("the sent cost") { activity.isFinishing }

        // The screen hands back the new event's id as SELECTED_EVENT in its result intent.
        val eventId = shadowOf(activity).resultIntent.getStringExtra("SELECTED_EVENT")
        val event = events(carId).map { it.asJsonObject }.first { it.get("_id").asString == eventId }
        val cost = event.getAsJsonObject("information").getAsJsonObject("cost")
        // The garage cost type is stored under the REPAIR category.
        assertEquals("REPAIR", cost.get("category").asString)
        // the driver's currency counts in tenths of a cent; the app reads the backend's total
        Core.instance.events.refresh()
        awaitOnMain("the cost in the Core") { Core.instance.events.getEvent(eventId) != null }
        val aspect = Core.instance.events.getEvent(eventId)!!.costAspect()
        // toPlainString keeps the amount's scale, so 120.00 entered reads back with three decimals
        // as 120.000.
        assertEquals("120.000", aspect.grandTotal.amount!!.toPlainString())
        assertEquals("Brakes", aspect.description)
    }

    @Test
    fun aRefusedCostKeepsTheScreenOpenForARetry() {
        carId()
        // a car the backend doesn't know: the cost is refused
        val activity = tco("unknown-car", EventAspectCost.CostType.parking)
        enterSum(activity, "500")
        activity.findViewById<View>(R.id.btn_done)!!.performClick()
        // The retry button sits two levels inside the failure panel, so its grandparent is the
        // view whose visibility is awaited.
        val failedPanel = activity.findViewById<View>(R.id.btn_retry)!!.parent.parent as View
        awaitOnMain("the failure panel") { failedPanel.visibility == View.VISIBLE }
        assertEquals(TcoSessionSending.SendingState.sendingFailed, activity.session.sending.sendingState)
        // After the failure the activity stays open, with the session in sendingFailed.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aFuelTopUpNeedsLitersAndTheTankState() {
        val carId = carId()
        val activity = tco(carId, EventAspectCost.CostType.fuel_up)
        // The digits 6000 read as 60.00.
        enterSum(activity, "6000")
        // without liters and the tank state the entry can't be sent
        assertFalse(activity.session.validation.isValid())
        // fuelAmountHundredths of 4000 is 40.00 liters, which the backend stores as a
        // fuelTopUpAmount of 40.0.
        activity.session.data.fuelAmountHundredths = 4000
        activity.session.data.toppedUpState = com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionData.ToppedUpState.toppedUp
        activity.session.data.odometerKm = 12345
        // The fields were written straight into the data, so the listeners are notified by hand
        // before validity is checked again.
        activity.session.notifyListeners()
        assertTrue(activity.session.validation.isValid())
        activity.findViewById<View>(R.id.btn_done)!!.performClick()
        awaitOnMain("the sent top-up") { activity.isFinishing }
        // The top-up is picked out of the car's events by its FUEL_TOP_UP trigger type.
        val topUp = events(carId).map { it.asJsonObject }.first { it.get("triggerEventType").asString == "FUEL_TOP_UP" }
        assertEquals(40.0, topUp.getAsJsonObject("information").get("fuelTopUpAmount").asDouble, 0.001)
        assertTrue(topUp.getAsJsonObject("information").get("tankIsFull").asBoolean)
    }

    @Test
    fun costStatisticsShowTheCarsExpensesPerCategory() {
        val carId = carId()
        val activity = tco(carId, EventAspectCost.CostType.insurance)
        // The digits 30000 are 300.00, which the statistics below report as a price of 300000,
        // counted in thousandths.
        enterSum(activity, "30000")
        activity.findViewById<View>(R.id.btn_done)!!.performClick()
        // the Core holds the request's listener weakly: the screen must keep it through a collection
        System.gc()
        awaitOnMain("the sent cost") { activity.isFinishing }

        // the month's expenses per category, then the six months' bars, then add a cost
        val intent = Intent(ApplicationProvider.getApplicationContext(), CostStatisticsActivity::class.java).putExtra("thingId", carId)
        val statistics = Robolectric.buildActivity(CostStatisticsActivity::class.java, intent).setup().get()
        awaitOnMain("the expenses") { statistics.adapter.expenses.any { it.costType == EventAspectCost.CostType.insurance } }
        assertEquals(300000L, statistics.adapter.expenses.first { it.costType == EventAspectCost.CostType.insurance }.price)

        statistics.findViewById<View>(R.id.activityCost_sixMonthsButton)!!.performClick()
        // The six-month button fills one breakdown per month, six in all.
        assertEquals(6, statistics.pagerAdapter.monthlyBreakdowns!!.size)

        statistics.findViewById<View>(R.id.activityCost_addCostButton)!!.performClick()
        val next: Intent = shadowOf(statistics).nextStartedActivity
        assertEquals(TcoActivity::class.java.name, next.component!!.className)
        // The add button passes this car's id to the cost screen inside a bundle extra.
        assertEquals(carId, next.getBundleExtra("arrrrrrgs")!!.getString("thingId"))
    }

    @Test
    fun aTapOnTheDateWheelLeavesTheCostsTime() {
        val activity = tco(carId(), EventAspectCost.CostType.garage)
        val wheel = activity.findViewById<View>(R.id.date_time_picker)!!.findViewById<PickerView>(R.id.date_picker)!!
        // laid out as a frame would; the wheel isn't configured to handle taps (pv_handleTaps)
        wheel.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        wheel.layout(0, 0, 400, 600)
        shadowOf(Looper.getMainLooper()).idle()
        val before = activity.session.data.timestamp
        val now = SystemClock.uptimeMillis()
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200f, 10f, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 200f, 10f, 0))
        // Two seconds of looper time let any scroll the tap started run out, and computeScroll
        // applies its final position before the timestamp is compared.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        wheel.computeScroll()
        // The tap must leave the session's timestamp as it was before the touch.
        assertEquals(before, activity.session.data.timestamp)
    }

    @Test
    fun aWeeklyRecurrenceMarksTheWeeklyButton() {
        val activity = tco(carId(), EventAspectCost.CostType.parking)
        val picker = activity.findViewById<RecurrencePickerView>(R.id.recurrence_picker)!!
        // The picker's buttons are reached through its binding; after the tap only the weekly one
        // is selected.
        picker.binding.btnRepeatWeekly.performClick()
        assertTrue(picker.binding.btnRepeatWeekly.isSelected)
        assertFalse(picker.binding.btnRepeatNever.isSelected)
    }

    /**
     * Reads the car's events directly from the backend as raw JSON.
     */
    private fun events(carId: String): JsonArray = CarBackend.call("GET", "/events?thingId=$carId").asJsonArray
}
