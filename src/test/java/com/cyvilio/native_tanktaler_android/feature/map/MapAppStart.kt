package com.cyvilio.native_tanktaler_android.feature.map

import android.Manifest
import android.app.Activity
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.PoiFilterScreen
import com.cyvilio.native_tanktaler_android.feature.news.presentation.screen.NewsScreen
import com.cyvilio.native_tanktaler_android.feature.news.presentation.screen.NewsViewModel
import com.cyvilio.ui_library.compose.theme.MobileAppTheme
import org.koin.androidx.compose.koinViewModel
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import com.cyvilio.location.RydLocation
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.database.RydDatabase
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.junit.Assert.assertFalse
import org.koin.androidx.viewmodel.ext.android.getViewModel
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.util.Base64
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.cyvilio.native_tanktaler_android.feature.history.presentation.screen.JSWebInterface
import java.io.File
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.feature.map.common.model.PoiFlyoutEntity
import com.cyvilio.native_tanktaler_android.feature.map.data.model.DeviceLocationButtonTapAction
import com.cyvilio.native_tanktaler_android.feature.map.data.model.DeviceLocationState
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.EvFilterPreferences
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.EvPlugOutput
import com.cyvilio.native_tanktaler_android.feature.map.presentation.DeviceLocationViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.FilterPreferenceSection
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.PoiFilterSections
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.PoiFilterViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.FilterIntent
import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.MapIntent
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.ProductGroup
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.MapType
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoisMapViewModel
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.native_tanktaler_android.main.common.navigation.MapFeature
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListScreen
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListViewModel
import com.cyvilio.location.RydLocationProvider
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.OnboardingActivity
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/**
 * The map's toggle, filter, locate-me, list and history tabs in the started app (guest session, the
 * app's Koin modules); one class per job, as the app starts once per JVM.
 */
@RunWith(RobolectricTestRunner::class)
abstract class MapAppStart {

    protected val context = ApplicationProvider.getApplicationContext<Application>()
    protected lateinit var main: MainActivity
    protected val koin get() = GlobalContext.get()

    @Before
    fun start() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val next = Screens.runUntilIdle(Screens.launch())!!
        main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        Screens.runUntilIdle(main)
    }

    @After
    fun stop() = stopKoin()

    /**
     * Runs the app's frames until one of its windows (the activity's, a dialog's) shows [text]; lazy
     * lists are asked for their first rows, which they don't compose on their own here.
     */
    protected fun windowShowing(text: String, activity: Activity = main): View = (1..10).firstNotNullOfOrNull {
        frames(activity) {
            layOut()
            Screens.windows().lastOrNull { text in Screens.texts(it) }
                ?: null.also { Screens.windows().flatMap { semantics(it) }.forEach { runCatching { it.config.getOrNull(SemanticsActions.ScrollToIndex)?.action?.invoke(0) } } }
        }
    } ?: throw AssertionError("'$text' is not shown: " + Screens.windows().map { Screens.texts(it) })

    /** A location fix from the device's GPS, by default near the seeded stations. */
    protected fun standAt(lat: Double = 52.52, lon: Double = 13.388) =
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lon
            time = System.currentTimeMillis()
        })

    /** Runs the app's frames until no window shows [text] (a dialog closed). */
    protected fun closed(text: String) = assertTrue("'$text' closed", (1..10).any { frames(main) { Unit.takeIf { Screens.windows().none { text in Screens.texts(it) } } } != null })

    /**
     * Lays out the windows' Compose content as a drawn frame would. Robolectric draws no frame here (without
     * native graphics its window session leaves windows invisible; with them the window has no valid surface),
     * and Compose measures content that changes after the first layout only when drawn: a route opened later
     * stays unplaced, and a lazy list composes no rows.
     */
    protected fun layOut() = Screens.windows().flatMap { roots(it) }.forEach { it.measureAndLayoutForTest() }

    private fun roots(view: View): List<ViewRootForTest> = (view as? ViewRootForTest)?.let { listOf(it) }
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { roots(group.getChildAt(it)) } }
        ?: emptyList()

    private fun semantics(view: View): List<SemanticsNode> = roots(view)
        .flatMap { root -> generateSequence(listOf(root.semanticsOwner.unmergedRootSemanticsNode)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }.flatten() }

    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = TestBackend.start()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}

class MapFilterTest : MapAppStart() {

    private fun PoisMapViewModel.flyout(id: String, type: MapType) =
        await({ uiState.value }) { s -> s.mapMode.mapType == type && !s.isLoading && s.pois.any { it.id == id } }
            .pois.first { it.id == id }.flyout

    private fun PoiFilterViewModel.sections() =
        await({ uiState.value.sections }) { it is PoiFilterSections.Success && it.sections.isNotEmpty() }
            .let { (it as PoiFilterSections.Success).sections }

    @Test
    fun quickToggleSwitchesFuelAndEvAndTheFilterFollowsIt() {
        val map = koin.get<PoisMapViewModel>()
        val filter = koin.get<PoiFilterViewModel> { parametersOf(SavedStateHandle()) }
        val storage = koin.get<RydStorage>()
        val cam = camera(52.525, 13.39, 0.02)

        // fuel mode: the account's fuel section, translated for Germany; the fuel saved on the filter screen prices the map's flyouts
        val fuel = filter.sections().single() as FilterPreferenceSection.CustomSingleSelect
        assertEquals(listOf("Super E5", "Super E10", "Diesel"), fuel.options.map { it.label })
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        screen.setContent { MobileAppTheme { PoiFilterScreen(filter.uiState.collectAsState().value, filter::onIntent) } }
        Screens.click(windowShowing("Super E10", screen), "Super E10")
        await({ filter.editableFilterFlow().value.accountFeatureFilterSelections }) { !it.isNullOrEmpty() }
        Screens.click(windowShowing(main.getString(R.string.poi_filter_apply), screen), main.getString(R.string.poi_filter_apply))
        await({ runBlocking { storage.loadFilterPreferences() } }) { s -> s.any { it.value == "super_e10" } }
        map.onMapIdle(cam)
        assertEquals(1.739, (map.flyout("poi-fuel-1", MapType.FUEL) as PoiFlyoutEntity.Fuel).unitPrice!!.amount!!.toDouble(), 1e-9)

        // EV mode: the map shows chargers and the filter turns to plug and power
        map.onQuickFilterIntent(MapIntent.QuickFilter.OnShowEvStationsSelected(cam))
        assertEquals(0.49, (map.flyout("poi-ev-1", MapType.EV) as PoiFlyoutEntity.Ev).unitPrice.amount!!.toDouble(), 1e-9)
        assertTrue(await({ filter.sections() }) { it.first() is FilterPreferenceSection.EvPlugOutput }.size == 2)
        filter.onIntent(FilterIntent.OnEvPlugOutputSelected(EvPlugOutput.FIFTY_OR_MORE))
        filter.onIntent(FilterIntent.OnEvPlugTypeToggle(ProductGroup.EV_CCS))
        await({ filter.editableFilterFlow().value.evFilterSelection?.plugTypes }) { !it.isNullOrEmpty() }
        filter.onIntent(FilterIntent.OnSaveClick)
        val saved = EvFilterPreferences(EvPlugOutput.FIFTY_OR_MORE, listOf(ProductGroup.EV_CCS))
        assertEquals(saved, await({ runBlocking { storage.loadEvFilterPreferences() } }) { it == saved })

        // back to fuel and to EV again: the 22 kW type 2 plug no longer sets the price
        map.onQuickFilterIntent(MapIntent.QuickFilter.OnShowFuelStationsSelected(cam))
        map.flyout("poi-fuel-1", MapType.FUEL)
        map.onQuickFilterIntent(MapIntent.QuickFilter.OnShowEvStationsSelected(cam))
        assertEquals(0.69, (map.flyout("poi-ev-1", MapType.EV) as PoiFlyoutEntity.Ev).unitPrice.amount!!.toDouble(), 1e-9)

        // wash off: the map's mode drops wash stations, EV stays, and the choice is kept
        map.onQuickFilterIntent(MapIntent.QuickFilter.OnShowWashStationsSelected(false))
        assertTrue(await({ map.uiState.value.mapMode }) { !it.hasWash() }.isEV())
        assertFalse(await({ runBlocking { storage.loadFilterShowWashStations() } }) { !it })
    }
}

/** What the map's locate-me button shows without a fix: the permission, location-services and pending-fix dialogs. */
class MapLocateDialogsTest : MapAppStart() {

    @Test
    fun locateMeWithoutAFixShowsThePermissionServicesAndPendingDialogs() {
        // the map route's own view model (the map's view models belong to the activity): its taps reach the map's dialogs
        val onMap = main.getViewModel<DeviceLocationViewModel>()
        fun tapShows(title: Int): View {
            onMap.onDeviceLocationButtonTapped()
            return windowShowing(main.getString(title))
        }

        // the permission denied, with a rationale to show: the permission dialog
        shadowOf(context).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(context.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        onMap.onDeviceLocationButtonTapped()
        val request = await({ shadowOf(main).lastRequestedPermission }) { it != null }!!
        @Suppress("DEPRECATION")
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        val asked = windowShowing(main.getString(R.string.map_dialog_generic_title))
        // granted when its button asks again
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        Screens.click(asked, main.getString(R.string.map_dialog_positive))
        closed(main.getString(R.string.map_dialog_generic_title))

        // granted, location services off, as Play services answer it: the dialog's button starts their resolution
        val resolution = PendingIntent.getActivity(context, 0, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE)
        RydLocation.fineLocationProvider!!.apiClient = Proxy.newProxyInstance(SettingsClient::class.java.classLoader, arrayOf(SettingsClient::class.java)) { _, m, _ ->
            if (m.name == "checkLocationSettings") Tasks.forException<Any>(ResolvableApiException(Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, resolution))) else null
        } as SettingsClient
        Screens.click(tapShows(R.string.map_dialog_location_title), main.getString(R.string.map_dialog_positive))
        assertEquals(resolution.intentSender, frames(main) { shadowOf(main).lastIntentSenderRequest }!!.intentSender)
        closed(main.getString(R.string.map_dialog_location_title))
        RydLocation.fineLocationProvider!!.apiClient = null

        // services on, no fix yet: the pending-fix dialog
        tapShows(R.string.dialog_ok)
    }
}

/** The station list's closest tab with location services off: its button opens the onboarding's location step. */
class MapListLocationServicesTest : MapAppStart() {

    @Test
    fun closestTabWithLocationServicesOffOpensTheOnboardingsLocationStep() {
        // the list loads on a fix near the stations, as its route does; then location services go off
        val list = koin.get<PoiListViewModel> { parametersOf(SavedStateHandle()) }
        list.refreshLocation(koin.get<DeviceLocationViewModel>(), locationEnabled = true)
        val locationManager = shadowOf(context.getSystemService(LocationManager::class.java))
        standAt()
        await({ list.state.value }) { it.closest.isNotEmpty() }
        // services off (and the permission withdrawn, so no rows draw before the settings are read)
        locationManager.setLocationEnabled(false)
        shadowOf(context).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        // the list route's screen on its closest tab, the settings read from the app's provider
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val provider = koin.get<RydLocationProvider>()
        screen.setContent { MobileAppTheme { PoiListScreen({}, {}, {}, {}, {}, 1, { provider.checkLocationSettings() }, list.state.collectAsState().value) } }
        val title = screen.getString(R.string.poiList_permissionRequiredTitle)
        assertTrue(frames(screen) { title.takeIf { title in Screens.texts(screen) } } != null)
        while (shadowOf(context).nextStartedActivity != null) continue
        Screens.click(screen, title)

        val intent = await({ shadowOf(context).nextStartedActivity }) { it != null }!!
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get()
        Screens.runUntilIdle(onboarding)
        assertTrue(onboarding.getString(R.string.Onboarding_step_1_title) in Screens.texts(onboarding))
    }
}

class MapLocateTest : MapAppStart() {

    @Test
    fun locateMeAsksForThePermissionThenCentresOnTheDevice() {
        standAt()
        val location = koin.get<DeviceLocationViewModel>()
        location.startUpdates()
        await({ location.state.value }) { it is DeviceLocationState.Available }

        location.onDeviceLocationButtonTapped()

        val event = await({ location.tapEvents.value }) { it is StateEvent.Triggered }
        assertEquals(StateEvent.Triggered(DeviceLocationButtonTapAction.CenterMapOnLocation(lat = 52.52, lon = 13.388)), event)
    }
}

class MapNewsTest : MapAppStart() {

    @Test
    fun newsTabOpensATappedCampaignsLinkAndMarksItRead() {
        // the news route's screen and view model
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        screen.setContent {
            val news = koinViewModel<NewsViewModel>()
            MobileAppTheme { NewsScreen(news.news.collectAsState().value, news::onInvite, news::onCampaignRead) }
        }
        while (shadowOf(context).nextStartedActivity != null) continue

        Screens.click(windowShowing("Pay at the pump", screen), "Pay at the pump")

        val link = await({ shadowOf(context).nextStartedActivity }) { it != null }!!
        assertEquals(listOf(Intent.ACTION_VIEW, "https://news.example/pay-at-the-pump"), listOf(link.action, link.dataString))
        assertTrue(await({ runBlocking { koin.get<RydDatabase>().newsDao.getAllNews() }.first { it.id == "news-1" } }) { it.isRead }.isRead)
    }
}

/** The list tab near the seeded stations, as the station list's deep link opens it: its rows, cheapest first. */
class MapListTest : MapAppStart() {

    @Test
    fun listTabShowsTheStationsAroundTheDevice() {
        standAt()
        koin.get<AppNavigator>().navigateTo(MapFeature.PoiList.poiListRoute(0, false))

        val texts = Screens.texts(windowShowing("WashWorld"))
        assertEquals(listOf("Aral", "€1.799", "WashWorld"), texts.filter { it in listOf("Aral", "Shell", "WashWorld", "€1.799") })
    }
}

class MapHistoryTest : MapAppStart() {

    @Test
    fun historyTabOpensTheAccountsHistoryPage() {
        koin.get<AppNavigator>().navigateTo("history")

        val web = await({ findWebView(main.window.decorView) }) { it != null && shadowOf(it).lastLoadedUrl != null }!!
        val url = android.net.Uri.parse(shadowOf(web).lastLoadedUrl)
        assertEquals("history", url.lastPathSegment)
        assertEquals(Session.account!!.id, url.getQueryParameter("account"))
        assertEquals(Session.authToken, url.getQueryParameter("token"))
        // laid out, the page fills the tab above the bottom bar (its own frame stays 0x0: Robolectric's WebView provider drops setFrame)
        layOut()
        assertEquals(main.window.decorView.width, web.measuredWidth)
        assertTrue(web.measuredHeight > main.window.decorView.height / 2)

        // a PDF the page hands to the app's bridge is kept and opened in a viewer
        while (shadowOf(context).nextStartedActivity != null) continue
        (shadowOf(web).getJavascriptInterface("Android") as JSWebInterface).downloadPdf(Base64.encodeToString("%PDF-1.4".toByteArray(), Base64.DEFAULT), "history")
        assertEquals("application/pdf", shadowOf(context).nextStartedActivity.type)
        assertEquals("%PDF-1.4", File(context.filesDir, "history.pdf").readText())

        // a route link, on a device with no navigation app, is left to the page to open
        shadowOf(context).checkActivities(true)
        val route = Proxy.newProxyInstance(WebResourceRequest::class.java.classLoader, arrayOf(WebResourceRequest::class.java)) { _, m, _ ->
            if (m.name == "getUrl") android.net.Uri.parse("https://maps.google.com/maps?daddr=52.52,13.39") else null
        } as WebResourceRequest
        assertFalse(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, route))
    }

    private fun findWebView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }
}
