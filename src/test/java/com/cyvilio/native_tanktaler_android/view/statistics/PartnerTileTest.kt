/*
 * Signs a user in through CarBackend, waits until the Core has loaded the first car, then selects
 * and refreshes it until the car's features aspect lists a partner tile. It then opens
 * PartnerTileOptInActivity for the partnerWash tag, checks the opt-in title and that nothing has
 * been launched yet, and taps submit. After the activity finishes, the test checks the URI of the
 * started intent. It then reads the car's features back from the backend to confirm that the
 * partner tile's opt-in is stored as accepted.
 */
package com.cyvilio.native_tanktaler_android.view.statistics

import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.awaitOnMain
import com.cyvilio.native_tanktaler_android.view.CarBackend
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import com.cyvilio.native_tanktaler_android.view.statistics.partnerTile.PartnerTileOptInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Opting in to the current car's partner tile, then its partner page opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PartnerTileTest : CarBackendTest() {

    @Test
    fun theOptInReachesTheBackendAndThenThePartnerPageOpens() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val core = CarBackend.signIn("owner@example.com")
        var carId = ""
        // The id is read again on every poll, so the wait ends only once an id is listed and the
        // Core holds that car.
        awaitOnMain("the car") { carId = core.carThingIds.firstOrNull() ?: ""; core.things.getCarThing(carId) != null }
        core.things.selectCar(carId)
        core.things.refreshCarThing(null, carId)
        // no browser to warm up under Robolectric
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        // Waits for the refresh above to deliver at least one partner tile feature before the
        // opt-in screen is built.
        awaitOnMain("the partner tile") { core.things.getCarThing(carId)!!.featuresAspect().partnerTileFeatures().isNotEmpty() }

        val intent = Intent(app, PartnerTileOptInActivity::class.java).putExtra("feature_tag", "partnerWash")
        val activity = Robolectric.buildActivity(PartnerTileOptInActivity::class.java, intent).setup().get()
        assertEquals("Share your car's data with Partner wash", activity.findViewById<TextView>(R.id.partnerTileOptinTitle)!!.text.toString())
        // Nothing may be launched before submit; the partner page intent is expected only after
        // the click.
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        activity.findViewById<TextView>(R.id.partnerTileOptinSubmit)!!.performClick()
        awaitOnMain("the partner page") { activity.isFinishing }
        assertEquals("https://partner.example/wash", shadowOf(activity).nextStartedActivity.data.toString())
        // The backend's feature list is searched for the partnerTile entry; first throws if there
        // is none, which fails the test.
        val tile = CarBackend.call("GET", "/v3/things/$carId/features").asJsonArray.map { it.asJsonObject }
            .first { it.get("feature").asString == "partnerTile" }
        assertTrue(tile.getAsJsonObject("optIn").get("accepted").asBoolean)
    }
}
