/*
 * Drives the car dashboard's settings activities against CarBackend with the owner account's car
 * and checks what each wrote to the backend, to UIStorage or to the screen. ownerCar signs in,
 * waits for the car thing, refreshes it and waits for its status and pay-as-you-drive state, so
 * every screen opens on a loaded car. pushControl reads one entry of the car's
 * notifications.pushControls by type from the backend JSON. Each screen gets the car id through
 * its own extra key, and those keys differ between screens.
 */
package com.cyvilio.native_tanktaler_android.view.statistics

import com.cyvilio.native_tanktaler_android.view.CarBackend
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import com.cyvilio.native_tanktaler_android.awaitOnMain
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectPayAsYouDrive.PayAsYouDriveState
import com.cyvilio.native_tanktaler_android.core.model.thing.MeasurementType
import com.cyvilio.native_tanktaler_android.view.statistics.battery.BatteryAlarmSettingsActivity
import com.cyvilio.native_tanktaler_android.view.statistics.dtcs.OpenDtcsActivity
import com.cyvilio.native_tanktaler_android.view.statistics.fuelConsumption.FuelConsumptionSettingsActivity
import com.cyvilio.native_tanktaler_android.view.statistics.fuellevel.FuelLevelSettingsActivity
import com.cyvilio.native_tanktaler_android.view.statistics.gpsAlarm.GpsAlarmSettingsActivity
import com.cyvilio.native_tanktaler_android.view.statistics.odometer.dialog.UpdateOdometerActivity
import com.cyvilio.native_tanktaler_android.view.statistics.payd.PayAsYouDriveTermsDialog
import com.cyvilio.native_tanktaler_android.view.util.UIStorage
import com.cyvilio.native_tanktaler_android.view.util.views.TankTalerSwitch
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The car dashboard's settings screens (view/statistics) on a dongle car, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CarDashboardJobsTest : CarBackendTest() {

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The owner's dongle car, loaded into the Core with its status and features. */
    private fun ownerCar(): String {
        CarBackend.signIn("owner@example.com")
        val core = Core.instance
        var carId: String? = null
        awaitOnMain("the car") { carId = core.carThingIds.firstOrNull(); carId != null && core.things.getCarThing(carId) != null }
        core.things.refreshCarThing(null, carId!!)
        // One open fault code and a state other than notSponsored show the refresh has landed; the
        // fault code test relies on that single code.
        awaitOnMain("the car's status and features") {
            core.things.getCarThing(carId)?.getStatus()?.openDtcsCount == 1L && core.payAsYouDrive.getState(carId) != PayAsYouDriveState.notSponsored
        }
        return carId!!
    }

    /**
     * first() throws NoSuchElementException if the car has no push control of that type.
     */
    private fun pushControl(carId: String, type: String): JsonObject =
        CarBackend.call("GET", "/things/$carId").asJsonObject.getAsJsonObject("notifications").getAsJsonArray("pushControls")
            .map { it.asJsonObject }.first { it.get("type").asString == type }

    @Test
    fun alarmsAreSavedAndARefusedSaveKeepsTheScreen() {
        val carId = ownerCar()

        // the trip alarm on, within the default hours (22 to 6), and the tow alarm on
        val gps = Robolectric.buildActivity(GpsAlarmSettingsActivity::class.java,
            Intent(app, GpsAlarmSettingsActivity::class.java).putExtra("extraThingId", carId)).setup().get()
        assertFalse(gps.binding.switchTripAlarm.isChecked)
        gps.binding.switchTripAlarm.isChecked = true
        // Clicking the time span and changing nothing keeps the default hours, which the startTime
        // and endTime checks then expect.
        gps.binding.btnTimeSpan.performClick()
        gps.binding.switchTowAlarm.isChecked = true
        gps.binding.btnDone.performClick()
        // Finishing marks a saved alarm, since a refused save keeps the screen open, as the last
        // part shows.
        awaitOnMain("the GPS alarm saved") { gps.isFinishing }
        val trip = pushControl(carId, "NOTIFY_TRIP_START")
        assertTrue(trip.get("enabled").asBoolean)
        assertEquals(22, trip.get("startTime").asInt)
        assertEquals(6, trip.get("endTime").asInt)
        assertTrue(pushControl(carId, "NOTIFY_TOW_ALERT").get("enabled").asBoolean)

        // the battery alarm switched on
        val battery = Robolectric.buildActivity(BatteryAlarmSettingsActivity::class.java,
            Intent(app, BatteryAlarmSettingsActivity::class.java).putExtra("extraThingId", carId)).setup().get()
        battery.findViewById<TankTalerSwitch>(R.id.switch_battery_alarm)!!.isChecked = true
        battery.findViewById<View>(R.id.battery_alarm_btn_done)!!.performClick()
        awaitOnMain("the battery alarm saved") { battery.isFinishing }
        assertTrue(pushControl(carId, "BATTERY_LOW").get("enabled").asBoolean)

        // ... a car the backend refuses (not this user's) keeps the screen open with the failure dialog
        val refused = Robolectric.buildActivity(BatteryAlarmSettingsActivity::class.java,
            Intent(app, BatteryAlarmSettingsActivity::class.java).putExtra("extraThingId", "not-my-car")).setup().get()
        // The backend refuses this id, so the same steps as above end in the failure dialog
        // instead of finishing.
        refused.findViewById<TankTalerSwitch>(R.id.switch_battery_alarm)!!.isChecked = true
        refused.findViewById<View>(R.id.battery_alarm_btn_done)!!.performClick()
        awaitOnMain("the failure dialog") { refused.supportFragmentManager.findFragmentByTag("DIALOG_TAG_CHANGING_SETTINGS_FAILED") != null }
        assertFalse(refused.isFinishing)
    }

    @Test
    fun openFaultCodesFuelLevelChoiceAndPayAsYouDrive() {
        val carId = ownerCar()

        // only the open fault code is listed
        val dtcs = Robolectric.buildActivity(OpenDtcsActivity::class.java,
            Intent(app, OpenDtcsActivity::class.java).putExtra("thingId", carId)).setup().get()
        val control = Core.instance.dtcsModule.getControl(carId)
        // Both the module's codes and the list's rows are awaited, since the list fills after the
        // module loads.
        awaitOnMain("the open fault codes") { control.dtcs.isNotEmpty() && dtcs.binding.list.adapter!!.itemCount > 0 }
        assertEquals(listOf("P0420"), control.dtcs.map { it.code })
        // The list shows two rows for its one open code.
        assertEquals(2, dtcs.binding.list.adapter!!.itemCount)
        // its row's arrow opens the code's details below it and closes them again
        awaitOnMain("the fault code's row") { dtcs.binding.list.childCount == 2 }
        // getChildAt needs laid-out rows, hence the wait for two children above; expanding adds
        // one row (2 to 3) and collapsing takes it away (3 to 2).
        dtcs.binding.list.getChildAt(0).findViewById<View>(R.id.btn_expand_collapse)!!.performClick()
        assertEquals(3, dtcs.binding.list.adapter!!.itemCount)
        dtcs.binding.list.getChildAt(0).findViewById<View>(R.id.btn_expand_collapse)!!.performClick()
        assertEquals(2, dtcs.binding.list.adapter!!.itemCount)

        // the measured fuel level is chosen and kept for the car
        val fuel = Robolectric.buildActivity(FuelLevelSettingsActivity::class.java,
            Intent(app, FuelLevelSettingsActivity::class.java).putExtra("EXTRA_KEY_THING_ID", carId)).setup().get()
        fuel.findViewById<View>(R.id.rippleView_read)!!.performClick()
        fuel.findViewById<View>(R.id.btn_done)!!.performClick()
        assertTrue(fuel.isFinishing)
        // The choice is kept in UIStorage under fuelLevel_ followed by the car id.
        assertEquals(MeasurementType.MEASURED, UIStorage.fromContext(app).readObject(MeasurementType::class.java, "fuelLevel_$carId"))

        // the odometer typed on the pad (cleared, then 82,099 km) is saved
        val odometer = Robolectric.buildActivity(UpdateOdometerActivity::class.java,
            Intent(app, UpdateOdometerActivity::class.java).putExtra("carThingId", carId)).setup().get()
        // Seven deletes clear the pad; the digits 8, 2, 0, 9, 9 then give 82,099 km, which the
        // backend keeps in metres as 82,099 × 1000 = 82,099,000.
        repeat(7) { odometer.onDelete() }
        listOf(8, 2, 0, 9, 9).forEach { odometer.onNumberEntered(it) }
        odometer.binding.odometerDoneButton.performClick()
        awaitOnMain("the odometer saved") { odometer.isFinishing }
        assertEquals(82_099_000L, CarBackend.call("GET", "/things/$carId").asJsonObject.get("carOdometerM").asLong)

        // the terms are accepted and pay-as-you-drive is activated at the backend
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = PayAsYouDriveTermsDialog()
        dialog.show(host.supportFragmentManager, "PAY_AS_YOU_DRIVE_TERMS_DIALOG")
        // The binding exists only once the dialog's view is created, so it is read after this
        // wait.
        awaitOnMain("the terms dialog") { dialog.binding != null }
        // Activate waits for the ticked terms
        assertFalse(dialog.binding!!.btnActivate.isEnabled)
        dialog.binding!!.chkTerms.isChecked = true
        assertTrue(dialog.binding!!.btnActivate.isEnabled)
        dialog.binding!!.btnActivate.performClick()
        // The dialog leaves the host once activation finishes, so isAdded turning false ends the
        // wait.
        awaitOnMain("the activation") { !dialog.isAdded }
        val payd = CarBackend.call("GET", "/v3/things/$carId/features").asJsonArray
            .map { it.asJsonObject }.first { it.get("feature").asString == "payAsYouDrive" }
        // The acceptance date must be present on the payAsYouDrive entry of the car's features.
        assertNotNull(payd.get("dataTransferTermsOfUseAcceptedDate"))
    }

    @Test
    fun fuelSettingsOfACarNotLoadedCloseOnDone() {
        ownerCar()

        // a car id the Core has no car for; done closes the screen
        for (screen in listOf(FuelConsumptionSettingsActivity::class.java, FuelLevelSettingsActivity::class.java)) {
            // The Core has no car under this id, yet done must still close each of the two
            // screens.
            val settings = Robolectric.buildActivity(screen, Intent(app, screen).putExtra("EXTRA_KEY_THING_ID", "not-my-car")).setup().get()
            settings.findViewById<View>(R.id.btn_done)!!.performClick()
            assertTrue(settings.isFinishing)
        }
    }
}
