/*
 * Tests the Android Auto car app under Robolectric by creating a session as a host does and
 * reading the templates its screens return. setUp fixes a GPS position, starts Firebase, location
 * and Koin, makes the geocoder answer Germany, and stores a registered guest's account features in
 * Session. tearDown destroys the car context and stops Koin, so each test starts from its own
 * state. startSession resumes the session, answers the location permission and returns the map
 * screen. await polls the main looper until a template carries loaded content, and each test walks
 * the screens through their click and select delegates.
 */
package com.cyvilio.native_tanktaler_android.auto

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import androidx.car.app.CarContext
import androidx.car.app.OnDoneCallback
import androidx.car.app.SessionInfo
import androidx.car.app.model.DistanceSpan
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.PlaceListMapTemplate
import androidx.car.app.model.Row
import androidx.car.app.testing.SessionController
import androidx.car.app.testing.TestCarContext
import androidx.car.app.testing.TestScreenManager
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.location.RydLocation
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import com.google.firebase.FirebaseApp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.installKeyStore
import com.cyvilio.native_tanktaler_android.auto.details.RydCarPoiDetailsScreen
import com.cyvilio.native_tanktaler_android.auto.error.RydCarErrorScreen
import com.cyvilio.native_tanktaler_android.auto.fuel_selection.RydCarFuelSelectionScreen
import com.cyvilio.native_tanktaler_android.auto.map.RydCarMapScreen
import com.cyvilio.native_tanktaler_android.auto.settings.RydCarSettingsScreen
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.util.RydGeocoder
import com.cyvilio.native_tanktaler_android.core.domain.repository.AccountRepository
import com.cyvilio.native_tanktaler_android.core.initializers.FirebaseAppInitializer
import com.cyvilio.native_tanktaler_android.core.initializers.KoinInitializer
import com.cyvilio.native_tanktaler_android.core.initializers.RydLocationInitializer
import com.cyvilio.native_tanktaler_android.feature.login_register.data.model.RegisterLoginGuestRequestBodyDto
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.repository.AuthRepository
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetSelectedFuelFilterPreferencesUseCase
import java.time.Duration
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Android Auto car app, driven as the host drives it, on the stand-in's stations near the device position. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CarAppTest : CarBackendTest() {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * lateinit because setUp creates it for each test, and newCarSession replaces it partway
     * through a test.
     */
    private lateinit var carContext: TestCarContext
    /**
     * Passed to every delegate call; it overrides nothing, so the calls' outcomes are not checked
     * through it.
     */
    private val done = object : OnDoneCallback {}
    /**
     * A getter, not a stored value, so it always reads the current carContext's screen manager,
     * including after newCarSession swaps the context.
     */
    private val screens get() = carContext.getCarService(TestScreenManager::class.java)

    @Before
    fun setUp() {
        // Location is on, GPS is enabled, and its last known fix is stamped with the current time.
        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            setLocationEnabled(true)
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 52.5205; longitude = 13.3890; time = System.currentTimeMillis()
            })
        }
        // Reset before RydLocationInitializer runs below, so the static field does not carry a
        // value over from an earlier test.
        RydLocation.fineLocationProvider = null
        // The guard skips the initializer when a FirebaseApp already exists in this process.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseAppInitializer().create(app)
        RydLocationInitializer().create(app)
        // the app's Koin start, with the modules that hold the car screens' definitions
        installKeyStore()
        // Runs after installKeyStore, because the Core that these initializers start keeps its
        // storage under the keystore installed there.
        KoinInitializer().create(app)
        // the device's geocoder places the position in Germany
        shadowOf(GlobalContext.get().get<RydGeocoder>().geocoder).setFromLocation(listOf(Address(Locale.GERMANY).apply { countryCode = "DE" }))
        // a guest with the account features the app's start loads
        runBlocking(Dispatchers.IO) {
            // runBlocking holds the test thread until registration returns. The result is not
            // checked, but the next line relies on Session.userPair being set, and its !! throws
            // if it is not.
            GlobalContext.get().get<AuthRepository>().registerLoginGuest(RegisterLoginGuestRequestBodyDto())
            val features = GlobalContext.get().get<AccountRepository>().loadAccountFeatures(Session.userPair!!.first!!.firstAccountId, true)
            // The cast assumes success; any other result throws a ClassCastException and fails
            // setUp.
            Session.accountFeatures = (features as ApiResult.Success).data
        }
        carContext = TestCarContext.createCarContext(app)
    }

    @After
    fun tearDown() {
        // Ends the screens that follow this lifecycle before Koin, which they were built from, is
        // stopped.
        carContext.lifecycleOwner.registry.currentState = Lifecycle.State.DESTROYED
        // Stops this test's Koin so that the next test's KoinInitializer can start it again.
        stopKoin()
    }

    /** The host binds the car app service and starts its session; the user answers the location permission. */
    private fun startSession(grantLocation: Boolean = true): RydCarMapScreen {
        // Creates the session directly, as the host does after binding RydAppCarService.
        val session = RydAppCarService().onCreateSession(SessionInfo.DEFAULT_SESSION_INFO)
        // the screens follow the car context's lifecycle, which the session's is on a real host
        carContext.lifecycleOwner.registry.currentState = Lifecycle.State.RESUMED
        // Moving the session to RESUMED has the app request the location permission, which the
        // next line reads back.
        SessionController(session, carContext, Intent()).moveToState(Lifecycle.State.RESUMED)
        val request = carContext.lastPermissionRequestInfo!!
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.permissionsRequested)
        // Granting at the shadow before calling the listener means a later permission check
        // already sees the answer.
        if (grantLocation) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // When granted, every requested permission goes in the first list and none in the second;
        // when denied, the reverse.
        request.listener.onRequestPermissionsResult(
            if (grantLocation) request.permissionsRequested else emptyList(),
            if (grantLocation) emptyList() else request.permissionsRequested,
        )
        // The map screen is the first one pushed; the settings, details and error screens are
        // pushed after it.
        return screens.screensPushed.first() as RydCarMapScreen
    }

    /** Runs the main looper (and waits for network threads) until [value] gives a result. */
    private fun <T : Any> await(value: () -> T?): T {
        // At most 200 rounds: 20 s of looper clock and at least 4 s of wall time before the test
        // fails.
        repeat(200) {
            // Advancing the clock runs posted and delayed messages; the sleep gives network
            // threads time before the next look.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The first non-null result ends the wait, so value must return null until it is
            // ready.
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Null while the list is missing or empty, so await keeps polling until stations arrive.
     */
    private fun mapRows(screen: RydCarMapScreen) = await {
        (screen.onGetTemplate() as PlaceListMapTemplate).itemList?.items?.map { it as Row }?.takeIf { it.isNotEmpty() }
    }

    /**
     * Expects exactly one text per row; single() throws otherwise.
     */
    private fun Row.text() = texts.single().toCharSequence()

    @Test
    fun nearbyPayEnabledStationsShowBrandDistanceAndPriceOfTheChosenFuel() {
        val map = startSession()
        val rows = mapRows(map)

        assertEquals(listOf("Aral"), rows.map { it.title.toString() })
        val text = rows[0].text()
        // The price may use a point or a comma depending on the locale, so both forms pass.
        assertTrue(text.toString(), text.toString().contains("1.799") || text.toString().contains("1,799"))
        // The distance is counted as a DistanceSpan inside the text, not matched as characters.
        assertEquals(1, (text as android.text.Spanned).getSpans(0, text.length, DistanceSpan::class.java).size)
        val template = map.onGetTemplate() as PlaceListMapTemplate
        // Before any choice, the title ends with the fuel at index 0 of the fuel list.
        assertTrue(template.title.toString(), template.title.toString().endsWith("Super E5"))

        // Sends the host's content refresh; after the reload the same single station must come
        // back.
        template.onContentRefreshDelegate!!.sendContentRefreshRequested(done)
        assertEquals(listOf("Aral"), mapRows(map).map { it.title.toString() })
    }

    @Test
    fun settingsGridOpensFuelChoiceThatIsSavedAsFilterPreference() {
        val map = startSession()
        mapRows(map)
        (map.onGetTemplate() as PlaceListMapTemplate).actionStrip!!.actions.single().onClickDelegate!!.sendClick(done)
        val settings = screens.top as RydCarSettingsScreen
        val grid = settings.onGetTemplate() as GridTemplate
        grid.singleList!!.items.single().let { it as androidx.car.app.model.GridItem }.onClickDelegate!!.sendClick(done)
        val fuel = screens.top as RydCarFuelSelectionScreen

        // Polls until the list exists and the template no longer reports loading.
        val list = await { (fuel.onGetTemplate() as ListTemplate).singleList?.takeIf { !(fuel.onGetTemplate() as ListTemplate).isLoading } }
        assertEquals(listOf("Super E5", "Super E10", "Diesel"), list.items.map { (it as Row).title.toString() })
        assertEquals(0, list.selectedIndex)
        // Selecting index 2 picks Diesel, the third row asserted above.
        list.onSelectedDelegate!!.sendSelected(2, done)

        // Polls the stored filter preference until it equals exactly the set holding "diesel".
        await { runBlocking(Dispatchers.IO) { GlobalContext.get().get<GetSelectedFuelFilterPreferencesUseCase>()() }.takeIf { it == setOf("diesel") } }
        screens.popToRoot()
        // Back on the map, takeIf yields null until the first row shows the new fuel's price, so
        // the wait continues until then.
        assertTrue(await { mapRows(map)[0].text().toString().takeIf { "659" in it } }.isNotEmpty())
    }

    @Test
    fun stationDetailsShowAddressPricesHoursAndRouteToTheStation() {
        val map = startSession()
        // A tap on the first row pushes the details screen for that station.
        mapRows(map)[0].onClickDelegate!!.sendClick(done)
        val details = screens.top as RydCarPoiDetailsScreen

        val pane = await { (details.onGetTemplate() as PaneTemplate).pane.takeIf { !it.isLoading } }
        assertEquals("Aral", pane.rows[0].title.toString())
        // Row 0 holds the name and address, row 1 the prices, and row 2 the hours as seven lines.
        assertEquals("Friedrichstrasse 100, 10117 Berlin", pane.rows[0].texts[0].toString())
        assertTrue(pane.rows[1].texts[0].toString().contains("Diesel"))
        assertEquals(7, pane.rows[2].texts[0].toString().lines().size)

        // The pane's only action asks the host to navigate, which TestCarContext records as a
        // started intent.
        pane.actions.single().onClickDelegate!!.sendClick(done)
        val intent = carContext.startCarAppIntents.single()
        assertEquals(CarContext.ACTION_NAVIGATE, intent.action)
        // Only the prefix of the geo URI's coordinates is checked.
        assertTrue(intent.dataString!!.startsWith("geo:52.52,13.388"))
    }

    @Test
    fun aStationTheBackendCannotLoadShowsTheLoadErrorPane() {
        startSession()
        // as a map row pushes it, for a station the backend no longer has
        screens.push(RydCarPoiDetailsScreen(carContext, "no-such-station"))
        // Waits until an error screen is on top with the load-error message, then dismisses it.
        assertErrorShown(R.string.data_load_error)
    }

    @Test
    fun errorPaneForDeniedPermissionLocationOffAndNoInternet() {
        // A refused permission gives the no-permission pane.
        startSession(grantLocation = false)
        assertErrorShown(R.string.error_msg__no_permission_provided)

        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        // startSession grants the permission by default in the new session, so this error comes
        // from location being off.
        locationManager.setLocationEnabled(false)
        newCarSession()
        assertErrorShown(R.string.error__common_error_message)

        // Location is still off here, yet the internet message is expected, so the missing network
        // is reported in preference to the location.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        newCarSession()
        assertErrorShown(R.string.error_internet_connection)
    }

    /** The host ends the session and connects again. */
    private fun newCarSession() {
        // Ending the old context's lifecycle drops its screens; screens then reads the fresh
        // context's manager.
        carContext.lifecycleOwner.registry.currentState = Lifecycle.State.DESTROYED
        carContext = TestCarContext.createCarContext(app)
        startSession()
    }

    private fun assertErrorShown(message: Int) {
        // The error screen may arrive after asynchronous checks, so the wait is for it to reach
        // the top.
        val error = await { screens.top as? RydCarErrorScreen }
        val pane = (error.onGetTemplate() as PaneTemplate).pane
        // The pane must hold exactly one row with a single text, the expected message.
        assertEquals(app.getString(message), pane.rows.single().texts.single().toString())
        // The pane's only action dismisses the error; the wait ends once the manager lists the
        // screen as removed.
        pane.actions.single().onClickDelegate!!.sendClick(done)
        await { error.takeIf { it in screens.screensRemoved } }
    }
}
