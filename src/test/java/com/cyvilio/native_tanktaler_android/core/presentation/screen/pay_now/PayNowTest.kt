/*
 * Drives the pay-now screen under Robolectric: grants location permissions and sets a GPS fix,
 * starts the app as a guest, gives that guest a car on CarBackend and starts again through
 * SplashActivity and MainActivity so the session picks it up. PayNowActivity's
 * NearbyGasStationsViewModel is then read by reflection, its station list awaited, and
 * startTorriLor called directly. The intent it starts must open TorriLorActivity with a PumpInfo
 * carrying the station's POI id and the session's car. Koin is stopped after each test so the next
 * start can register its modules again.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.presentation.NearbyGasStationsViewModel
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.presentation.PayNowActivity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpInfo
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorActivity
import com.cyvilio.native_tanktaler_android.splash.presentation.SplashActivity
import com.cyvilio.native_tanktaler_android.view.CarBackend
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Pay now: the stations near the device, a tap hands the chosen one to the pay flow. */
@RunWith(RobolectricTestRunner::class)
class PayNowTest : CarBackendTest() {

    @After
    fun stop() = stopKoin()

    @Test
    fun nearbyStationsAreListedAndATapOpensThePayFlow() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Granted on the shadow application before any activity starts, so the location reads
        // below are permitted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Gives the location manager a current GPS fix; the stations listed are those the backend
        // returns around this point.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.5201
            longitude = 13.3881
            time = System.currentTimeMillis()
        })
        // the guest gets a car, which the next start loads into the session
        Screens.runUntilIdle(Screens.launch())
        // Resolves the guest's user id from the token the first launch put in the session, and
        // adds a car for that user on the backend.
        CarBackend.backend.addCar(CarBackend.backend.userIdForToken(Session.authToken), "Golf", "B-RY 1", 1000)
        // SplashActivity runs first and its idle run returns the intent it started, from which
        // MainActivity is built; idling that loads the new car into the session.
        Robolectric.buildActivity(com.cyvilio.native_tanktaler_android.main.presentation.MainActivity::class.java,
            Screens.runUntilIdle(Robolectric.buildActivity(SplashActivity::class.java).setup().get())).setup().get()
            .let { Screens.runUntilIdle(it) }

        val payNow = Robolectric.buildActivity(PayNowActivity::class.java).setup().get()
        // the screen's view model as PayNowActivity holds it; its LazyColumn composes no rows
        // here (Robolectric lays the window out without a viewport), so the row's tap is its call
        val viewModel = (PayNowActivity::class.java.getDeclaredField("nearbyGasStationsViewModel\$delegate")
            .apply { isAccessible = true }.get(payNow) as Lazy<*>).value as NearbyGasStationsViewModel
        // Idles the activity until the view model's state holds stations, since the lookup
        // finishes asynchronously.
        Screens.runUntilIdle(payNow) { viewModel.state.value.gasStations.isNotEmpty() }
        // single() fails unless exactly one station comes back near the fix.
        val station = viewModel.state.value.gasStations.single()
        assertEquals("Aral", station.brand)

        // Calls what a row's tap calls; runUntilIdle then returns the next intent the activity
        // started.
        viewModel.startTorriLor(station)
        val next = Screens.runUntilIdle(payNow)!!
        assertEquals(TorriLorActivity::class.java.name, next.component!!.className)
        val pump = next.getParcelableExtra("PUMP", PumpInfo::class.java)!!
        assertEquals("poi-fuel-1", pump.poiId)
        // The pump must name the car loaded into the session by the second start.
        assertEquals(Session.currentCar!!.id, pump.carId)
    }
}
