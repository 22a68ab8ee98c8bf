/*
 * Starts the shell app, grants permissions and simulates a GPS fix. It then has PoiFilterViewModel
 * select and save a fuel while a measurement listener records every event sent to Firebase
 * Analytics. savedFilterEvent returns the parameters of the last filterAdded implicit_event. One
 * test expects the fix in its location parameter. The other, without fine location permission,
 * expects Unavailable. Koin is stopped after each test so the next one can start the app afresh.
 */
package com.cyvilio.ryd.analytics

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.FilterComponentType
import com.cyvilio.native_tanktaler_android.feature.map.await
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.FilterSelection
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.PoiFilterViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.FilterIntent
import com.cyvilio.native_tanktaler_android.startShellApp
import com.google.android.gms.measurement.api.AppMeasurementSdk
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The events a job sends reach Firebase Analytics through the app's tracker, with where the device stands. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() = stopKoin()

    @Test
    fun savingAFilterLogsWhatWasAddedWithTheDeviceLocation() {
        // Fine location is granted here but left out in the next test, and that difference alone
        // decides whether the event carries coordinates.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.52
            longitude = 13.388
            time = System.currentTimeMillis()
        })
        val event = savedFilterEvent()
        assertEquals(
            listOf("Filter", "filterAdded", "super_e10", "(52.52, 13.388, REAL)"),
            listOf("Feature", "Action", "Value", "location").map { event.getString(it) },
        )
    }

    @Test
    fun withoutLocationPermissionEventsSayTheLocationIsUnavailable() {
        // The same fix is simulated, but without ACCESS_FINE_LOCATION the tracker logs
        // Unavailable.
        shadowOf(context).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.52
            longitude = 13.388
            time = System.currentTimeMillis()
        })
        assertEquals("Unavailable", savedFilterEvent().getString("location"))
    }

    private fun savedFilterEvent(): Bundle {
        // The app is started first, so the measurement SDK and Koin's view model exist before the
        // listener and the filter are obtained.
        startShellApp()
        val logged = CopyOnWriteArrayList<Pair<String, Bundle>>()
        // Records every logged event name with its parameters; a CopyOnWriteArrayList lets
        // callbacks append while the test reads it.
        AppMeasurementSdk.getInstance(context).registerOnMeasurementEventListener { _, name, params, _ -> logged += name to params }

        // the map filter's job: a fuel chosen and saved
        val filter = getKoin().get<PoiFilterViewModel> { parametersOf(SavedStateHandle()) }
        // Selects super_e10 in the single-select fuel component.
        filter.onIntent(FilterIntent.OnFeatureOptionSelected(FilterSelection(0, FilterComponentType.SINGLE_SELECT_FUEL, "super_e10")))
        // Saving waits until the selection has reached the editable filter; saving any earlier
        // could store an empty filter.
        await({ filter.editableFilterFlow().value.accountFeatureFilterSelections }) { !it.isNullOrEmpty() }
        filter.onIntent(FilterIntent.OnSaveClick)

        // a default fuel the start may have saved meanwhile is logged as removed: look for the added one
        return await({ logged.lastOrNull { it.first == "implicit_event" && it.second.getString("Action") == "filterAdded" }?.second }) { it != null }!!
    }
}
