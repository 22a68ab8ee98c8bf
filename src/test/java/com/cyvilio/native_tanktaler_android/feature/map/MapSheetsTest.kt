package com.cyvilio.native_tanktaler_android.feature.map

import android.app.Activity
import android.content.Intent
import androidx.browser.customtabs.CustomTabsService
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.PoiDetailsScreen
import android.widget.ProgressBar
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorActivity
import org.robolectric.Shadows.shadowOf
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.map.data.model.DeviceLocationAvailabilityState
import com.cyvilio.native_tanktaler_android.feature.map.presentation.DeviceLocationViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.MapCameraSettingsViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.MapViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.MapIntent
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.MapOverlays
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.handlers.handleMapPoiClick
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.LastOnGoingEVOrderBannerStateStatus
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoisMapViewModel
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.TorriLorNavigationEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpInfo
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph.MapGraphScreenLambda
import com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph.handleMapIntent
import com.cyvilio.ui_library.compose.theme.MobileAppTheme
import com.google.android.gms.maps.model.LatLng
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowChoreographer
import stubs.backend.BackendStub

/** Runs [activity]'s frames (its animations run on: the main looper never idles) until [read] gives a value. */
internal fun <T : Any> frames(activity: Activity, read: () -> T?): T? {
    // frames come with the clock, which Robolectric would otherwise move on with each frame an animation asks for
    ShadowChoreographer.setPaused(true)
    Screens.runUntilIdle(activity, 10_000) { read() != null }
    return read()
}

/** A tap on stations standing close together, fully zoomed in, lists them in a sheet; a picked one opens its details. */
class MapClusterTest : MapAppStart() {

    @Test
    fun tapOnAClusterListsItsStationsAndThePickedOneOpensItsDetails() {
        // the map tab's screen as the map route composes it, with its view models
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        screen.setContent { MobileAppTheme { MapGraphScreenLambda() } }
        val map = screen.getViewModel<PoisMapViewModel>()
        map.onMapIdle(camera(52.525, 13.39, 0.02))
        val pois = await({ map.uiState.value }) { !it.isLoading && it.pois.size == 3 }.pois
        val routes = CopyOnWriteArrayList<String>()
        MainScope().launch { koin.get<AppNavigator>().navigationRequests.collect { routes += it.route } }

        // the map's tap, between Aral and Shell, as MainMapScreen hands its list on
        handleMapPoiClick(pois, camera(52.5245, 13.3945, 0.02, zoom = 20f), LatLng(52.5245, 13.3945), MainScope(), {}) {
            handleMapIntent(
                MapIntent.OnShowPoiListBottomSheet(it), screen.getViewModel<DeviceLocationViewModel>(),
                screen.getViewModel<MapCameraSettingsViewModel>(), map, screen.getViewModel<MapViewModel>()
            )
        }

        val sheet = frames(screen) { Screens.windows().lastOrNull { "Shell" in Screens.texts(it) } }!!
        assertTrue(Screens.texts(sheet).containsAll(listOf("Aral", "Shell")))
        assertTrue("WashWorld" !in Screens.texts(sheet))
        Screens.click(sheet, "Shell")
        assertEquals("map/poiDetails/poi-fuel-2", frames(screen) { routes.lastOrNull() })
    }
}

/** Station details from the map route: report a problem, order in the shop, start paying at the pump. */
class MapDetailsTest : MapAppStart() {

    @Test
    fun detailsOpenTheReportPageTheShopAndThePayFlow() {
        standAt()
        mapsFactoriesWithoutAMap()
        // no browser to warm up for the shop link
        shadowOf(context).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
        // the details route's screen, its station id among the screen's arguments
        val screen = Robolectric.buildActivity(ComponentActivity::class.java, Intent().putExtra("poiId", "poi-fuel-1")).setup().get()
        screen.setContent { MobileAppTheme { PoiDetailsScreen() } }
        val report = main.getString(R.string.poi_details_report_problem_label)
        val started = { Screens.runUntilIdle(screen)!! }
        while (shadowOf(context).nextStartedActivity != null) continue

        Screens.click(windowShowing(report, screen), report)
        assertEquals(System.getProperty("ryd.backend.url").trimEnd('/') + "/feedbacks", started().dataString)
        Screens.click(windowShowing("Aral", screen), main.getString(R.string.torrilor_map_order_info_title))
        assertEquals("https://shop.example/aral", started().dataString)
        Screens.click(windowShowing(report, screen), main.getString(R.string.poi_topup_action))
        val pay = started()
        assertEquals(TorriLorActivity::class.java.name, pay.component!!.className)
    }
}

/** One station's details, its pay flow opened and left, then another station's details through the app's navigator: they pay there. */
class MapDetailsAfterPayTest : MapAppStart() {

    @Test
    fun detailsOpenedAfterALeftPayFlowShowTheirOwnStation() {
        mapsFactoriesWithoutAMap()
        // no browser to warm up for the shop link
        shadowOf(context).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
        val navigator = koin.get<AppNavigator>()
        val pay = main.getString(R.string.poi_topup_action)
        fun payAt(poiId: String, lat: Double, lon: Double): Intent {
            standAt(lat, lon)
            navigator.navigateTo("map/poiDetails/$poiId")
            Screens.click(windowShowing(pay), pay)
            return Screens.runUntilIdle(main)!!
        }
        val first = payAt("poi-fuel-1", 52.52, 13.388)
        assertEquals("poi-fuel-1", first.getParcelableExtra<PumpInfo>("PUMP")!!.poiId)
        Robolectric.buildActivity(TorriLorActivity::class.java, first).setup().get().finish()
        // back on the map (the details route left, its screen gone) before the next station's details
        navigator.navigateBack()
        closed(pay)
        assertEquals("poi-fuel-2", payAt("poi-fuel-2", 52.529, 13.401).getParcelableExtra<PumpInfo>("PUMP")!!.poiId)
    }
}

/** An ongoing EV charging order shows a banner on the map; a tap reopens the pay flow on that order. */
class MapOnGoingOrderTest : MapAppStart() {

    @Test
    fun ongoingChargingOrderShowsTheBannerWhichReopensThePayFlow() {
        val map = koin.get<PoisMapViewModel>()
        val orderId = startCharging("poi-ev-1", "charger-1")

        val banner = await({ map.uiState.value.lastOnGoingEVOrderBannerState }) { it != null }!!
        assertEquals(orderId, banner.orderId)
        assertEquals(LastOnGoingEVOrderBannerStateStatus.Creating, banner.status)

        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val cam = camera(52.52, 13.41, 0.02)
        screen.setContent {
            val state by map.uiState.collectAsState()
            MobileAppTheme {
                MapOverlays(state, cam, DeviceLocationAvailabilityState.Available) {
                    handleMapIntent(it, koin.get<DeviceLocationViewModel>(), koin.get<MapCameraSettingsViewModel>(), map, koin.get<MapViewModel>())
                }
            }
        }
        val charging = screen.getString(R.string.ev_banner_charging)
        frames(screen) { Screens.texts(screen).takeIf { charging in it } }
        assertTrue(screen.getString(R.string.ev_order_state_creating_0) in Screens.texts(screen))
        Screens.click(screen, charging)

        val event = map.uiState.value.processTorriLorNavigationEvent
        val pump = ((event as StateEvent.Triggered).content as TorriLorNavigationEvent.SinglePoi).pumpInfo
        assertEquals(listOf("poi-ev-1", orderId), listOf(pump.poiId, pump.orderId))
        assertEquals(TorriLorLauncher.LaunchOrigin.ONGOING_ORDER_BANNER, pump.launchOrigin)
    }

    /** Orders charging at the stand-in, as the pay flow does for the guest, and gives the order's id. */
    private fun startCharging(poiId: String, chargerId: String): String =
        (URL(System.getProperty("ryd.backend.url").trimEnd('/') + "/v4/order").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty(BackendStub.TOKEN_HEADER, Session.authData.authToken)
            setRequestProperty("Content-Type", "application/json")
            outputStream.write("""{"poiId":"$poiId","products":[{"productId":"$chargerId"}]}""".toByteArray())
            check(responseCode == 200)
            Regex("\"_id\"\\s*:\\s*\"([^\"]+)\"").find(inputStream.reader().readText())!!.groupValues[1]
        }
}

/** The map's loading panel, its platform progress bar, shows while the stations around the camera load. */
class MapLoadingTest : MapAppStart() {

    @Test
    fun theLoadingPanelShowsWhileTheStationsAroundTheCameraLoad() {
        val map = koin.get<PoisMapViewModel>()
        val cam = camera(52.525, 13.39, 0.02)
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val panel = Screens.laidOut(screen) { it is ProgressBar }
        var shown = false
        // the overlays as MainMapScreen composes them once its Google map is ready (none is here),
        // put up the moment the load begins: setContent composes them at once
        CoroutineScope(Dispatchers.Unconfined).launch {
            map.uiState.first { it.isLoading }
            screen.setContent {
                val state by map.uiState.collectAsState()
                MobileAppTheme { MapOverlays(state, cam, DeviceLocationAvailabilityState.Available) {} }
            }
            shown = panel()
        }

        map.onMapIdle(cam)

        await({ map.uiState.value }) { !it.isLoading && it.pois.isNotEmpty() }
        assertTrue(shown)
    }
}
