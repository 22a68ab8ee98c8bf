/*
 * Runs the car details dashboard for an account with two cars on CarBackend and checks what it
 * shows and what it starts. dashboard() initializes Firebase, signs in, waits until both cars and
 * their features are loaded, selects the first car and opens Host; premium() then reads the
 * CarDetailsViewModel of whatever fragment is currently shown. Tests drive Compose through
 * semantics actions from Screens.nodes, XML rows through view lookups and performClick, and read
 * back what the backend recorded through CarBackend.call, including /_stub endpoints. Started
 * intents are drained from the shadow application, whose queue dashboard() clears first so only
 * intents from each test's own taps are seen.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.awaitOnMain
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.CarDetailsFragment
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.CarDetailsViewModel
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.CarDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.CarStatusEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.DTCsEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.FollowMeIncognitoState
import com.cyvilio.native_tanktaler_android.view.CarBackend
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The car details dashboard (feature/car_details) with follow-me and incognito, hosted as its graph
 * declares them: nothing in the live app opens the graph, so a plain activity holds it in a
 * NavHostFragment. A driver with two dongle cars, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CarDetailsJobsTest : CarBackendTest() {

    /** car_details_nav_graph in a NavHostFragment, as the G1 home would have held it. */
    class Host : FragmentActivity() {
        /**
         * Set in onCreate before anything reads it; shown and the tests depend on it afterwards.
         */
        lateinit var navHost: NavHostFragment

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.Theme_Ryd)
            super.onCreate(savedInstanceState)
            // Builds the host from the XML nav graph resource, so it opens on that graph's start
            // destination.
            navHost = NavHostFragment.create(R.xml.car_details_nav_graph)
            // commitNow attaches the host synchronously, so its child fragment manager exists by
            // the time setup() returns.
            supportFragmentManager.beginTransaction().replace(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        }

        /**
         * The destination fragment currently on top, read from the host's child manager; it
         * changes when follow-me or incognito opens.
         */
        val shown: Fragment? get() = navHost.childFragmentManager.primaryNavigationFragment
    }

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The driver's two cars in the Core, with status and features, and the dashboard showing the current one. */
    private fun dashboard(): Host {
        // the app's Firebase (FirebaseAppInitializer): the accident report logs to analytics
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        val core = CarBackend.signIn(EMAIL)
        // Both ids listed is not enough: each car's thing must also be loaded before its features
        // are refreshed.
        awaitOnMain("both cars") { core.carThingIds.size == 2 && core.carThingIds.all { core.things.getCarThing(it) != null } }
        // Fetches each car again so its features aspect is filled in; the next wait needs the
        // accident report feature on every car.
        core.carThingIds.forEach { core.things.refreshCarThing(null, it) }
        awaitOnMain("their features") { core.carThingIds.all { core.things.getCarThing(it)?.featuresAspect()?.accidentReportFeature() != null } }
        // the G1 home selected the car before it opened home_car_details (view/main/MainActivity, driving score link)
        core.things.selectCar(core.carThingIds.first())
        // Drops intents started during sign-in, so started() only returns ones the test itself
        // triggers.
        shadowOf(app).clearNextStartedActivities()
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // The dashboard counts as ready once its view model holds a Premium state with a non-empty
        // car name.
        awaitOnMain("the dashboard") { premium(host)?.carName?.isNotEmpty() == true }
        return host
    }

    /** What the dashboard shown shows (leaving follow-me or incognito opens a new one). */
    private fun premium(host: Host) = (host.shown as? CarDetailsFragment)?.let { ViewModelProvider(it)[CarDetailsViewModel::class.java] }
        ?.carDetails?.value as? CarDetailsEntity.Premium

    /** Runs the click action of the first node after [from] (a text it shows) that has one. */
    private fun clickAfter(host: Host, from: String) {
        val all = Screens.nodes(host)
        // Index of the first node whose Text list has an entry equal to from; the clickable node
        // is then searched from there onward.
        val at = all.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == from } == true }
        assertTrue("'$from' is shown", at >= 0)
        // drop(at) keeps the matched node itself, so a text that is clickable on its own is the
        // one clicked.
        all.drop(at).first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Scrolls the dashboard's list to its row [index], so that row composes. */
    private fun scrollTo(host: Host, index: Int) {
        // Takes the first node that can scroll to an index, the dashboard's list, then idles the
        // main looper so the row composes before it is looked for.
        Screens.nodes(host).first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }.config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The view (a card's XML row inside the list, a fragment's button) showing [text]. */
    private fun viewWithText(root: View, text: String): View? = when {
        // Matches the whole text exactly; a TextView whose text only contains it does not count.
        root is TextView && root.text.toString() == text -> root
        // Depth-first over children in order; the first match wins.
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
        else -> null
    }

    private fun started(what: String): Intent {
        var intent: Intent? = null
        // Polls the shadow application's queue; each read removes the intent it returns, so a
        // second call sees the next one.
        awaitOnMain(what) { intent = shadowOf(app).nextStartedActivity; intent != null }
        return intent!!
    }

    @Test
    fun dashboardShowsTheCarFromTheBackendAndSwitchesCar() {
        val host = dashboard()
        val core = Core.instance
        val first = core.things.currentCarId!!
        // The statistics arrive after the name; a null or "0" day distance means they have not
        // loaded yet.
        awaitOnMain("the statistics cards") { premium(host)?.dayNightEntity?.totalDayDistance.let { it != null && it != "0" } }
        var shown = premium(host)!!
        // The shown name must equal nickName on the backend's record for this car.
        assertEquals(CarBackend.call("GET", "/things/$first").asJsonObject.get("nickName").asString, shown.carName)
        assertTrue(Screens.texts(host).contains(shown.carName))
        assertTrue(shown.carStatusEntity is CarStatusEntity.Parked)
        // The first car's data has one trouble code and a garage contact; the cast fails if no
        // reading is available.
        assertEquals(1, (shown.dtcsEntity as DTCsEntity.ReadingAvailable).errorCodesCount)
        assertEquals("Garage Schmidt", shown.contactEntity!!.agentName)

        // the nav bar's next arrow (after the car's name) switches to the other car
        clickAfter(host, shown.carName)
        // Polls until the shown name differs from the first car's.
        awaitOnMain("the other car") { premium(host)?.carName.let { it != null && it != shown.carName } }
        val second = core.things.currentCarId!!
        shown = premium(host)!!
        assertTrue(second != first)
        assertEquals(CarBackend.call("GET", "/things/$second").asJsonObject.get("nickName").asString, shown.carName)
        // The second car is driving while the first was parked, so the status follows the switch
        // as well.
        assertEquals(CarStatusEntity.Driving, shown.carStatusEntity)
    }

    @Test
    fun followMeStartsExtendsAndStops() {
        val host = dashboard()
        val carId = premium(host)!!.thingId
        // the follow-me card opens the follow-me screen, whose start shares the backend's link
        openFromCard(host, "Follow me")
        // Starting makes the backend create the share; the app then offers its link through a
        // chooser.
        host.shown!!.requireView().findViewById<View>(R.id.followMeStart)!!.performClick()
        // The chooser wraps the send intent in EXTRA_INTENT; that inner intent carries the link as
        // EXTRA_TEXT.
        val share = started("the share chooser").getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val link = CarBackend.call("GET", "/share/$carId").asJsonObject.getAsJsonObject("data").get("url").asString
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT))
        // The follow-me screen must return to the dashboard by itself once sharing starts.
        awaitOnMain("back on the dashboard, follow-me running") {
            host.shown is CarDetailsFragment && premium(host)?.followMeEntity?.followMeIncognitoState == FollowMeIncognitoState.FOLLOW_ME_ACTIVE
        }

        // extend: the share runs an hour longer; stop: it ends
        fun expiresAt() = java.time.Instant.parse(CarBackend.call("GET", "/share/$carId").asJsonObject.getAsJsonObject("data").get("expiresAt").asString)
        val before = expiresAt()
        openFromCard(host, "Follow me")
        awaitOnMain("the screen's extend") { host.shown!!.view?.findViewById<View>(R.id.followMeExtend)?.isShown == true }
        host.shown!!.requireView().findViewById<View>(R.id.followMeExtend)!!.performClick()
        // Extending must move the end by exactly 3600 seconds from the value read before the
        // click.
        awaitOnMain("the share extended") { expiresAt() == before.plusSeconds(3600) }
        host.shown!!.requireView().findViewById<View>(R.id.followMeStop)!!.performClick()
        awaitOnMain("the share stopped") { !Core.instance.followMe.getFollowMeData(carId, false).isActive }
        // A stopped share leaves no data object in the backend's answer.
        assertTrue(!CarBackend.call("GET", "/share/$carId").asJsonObject.has("data"))
    }

    /** Opens the follow-me or incognito screen from its card on the dashboard. */
    private fun openFromCard(host: Host, card: String) {
        // The card's text view sits inside the clickable row, so the click goes to its parent.
        viewWithText(host.window.decorView, card)!!.let { it.parent as View }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Waits until a fragment other than the dashboard is shown and has its view, so the button
        // lookups that follow find it.
        awaitOnMain("the $card screen") { host.shown !is CarDetailsFragment && host.shown!!.view != null }
    }

    @Test
    fun incognitoStartsExtendsAndStops() {
        val host = dashboard()
        val carId = premium(host)!!.thingId
        // Reads the incognito end from a /_stub endpoint; a JSON null becomes Kotlin null, which
        // is what a stopped period returns.
        fun endsAt() = CarBackend.call("GET", "/_stub/things/$carId/incognito").asJsonObject.get("endsAt").takeUnless { it.isJsonNull }?.asString
        openFromCard(host, "Incognito")
        host.shown!!.requireView().findViewById<View>(R.id.incognitoStart)!!.performClick()
        awaitOnMain("back on the dashboard, incognito running") {
            premium(host)?.incognitoEntity?.followMeIncognitoState == FollowMeIncognitoState.INCOGNITO_ACTIVE
        }
        // The end after starting is the base the extension is measured from.
        val started = java.time.Instant.parse(endsAt())
        // while incognito runs, the follow-me card tells why it can't start instead of opening
        viewWithText(host.window.decorView, "Follow me")!!.let { it.parent as View }.performClick()
        // The refusal is a dialog fragment under this tag in the dashboard's child manager, not a
        // new screen.
        awaitOnMain("the follow-me refusal") { host.shown!!.childFragmentManager.findFragmentByTag("DIALOG_TAG_FOLLOW_ME_ERROR_INCOGNITO") != null }

        // extend: an hour more; stop: the period ends
        openFromCard(host, "Incognito")
        awaitOnMain("the screen's extend") { host.shown!!.view?.findViewById<View>(R.id.incognitoExtend)?.isShown == true }
        host.shown!!.requireView().findViewById<View>(R.id.incognitoExtend)!!.performClick()
        // Compared as strings, so the backend must write the instant in the same form
        // Instant.toString produces.
        awaitOnMain("incognito extended") { endsAt() == started.plusSeconds(3600).toString() }
        host.shown!!.requireView().findViewById<View>(R.id.incognitoStop)!!.performClick()
        awaitOnMain("incognito stopped") { !Core.instance.incognito.isIncognitoActive(carId) }
        // Stopping leaves endsAt null in the backend's record.
        assertEquals(null, endsAt())
    }

    @Test
    fun accidentReportOpensTheFormWithAShortTermToken() {
        val host = dashboard()
        // The card exists only once the feature has loaded; the list is then scrolled to row 10 so
        // the card composes before its button is clicked.
        awaitOnMain("the accident report card") { premium(host)?.accidentReportEntity != null }
        scrollTo(host, 10)
        Screens.click(host, app.getString(R.string.CARINFO_btn_accident_report))
        // The form opens as a URL intent whose data holds the form address, a car parameter and a
        // token.
        val form = started("the accident report form").data!!
        // Everything before &token= comes from the backend's data; the token differs per request
        // and is checked separately below.
        assertEquals("https://claims.example/report?car=B-RY-700", form.toString().substringBefore("&token="))
        // The backend resolves the short-term token to the user it was issued for, which must be
        // the signed-in user.
        val owner = CarBackend.call("GET", "/_stub/shortterm-token/" + form.getQueryParameter("token")).asJsonObject.get("userId").asString
        assertEquals(Session.authData.loggedInUserId, owner)
    }

    @Test
    fun contactCardCallsAndMails() {
        val host = dashboard()
        // Row 8 is the contact card, scrolled to so its buttons compose.
        scrollTo(host, 8)
        Screens.click(host, "Call")
        // The call button hands the number to the dialer as a tel: URI with ACTION_DIAL; it does
        // not place the call itself.
        assertEquals(Uri.parse("tel:+49301234567"), started("the dialer").apply { assertEquals(Intent.ACTION_DIAL, action) }.data)
        Screens.click(host, "service@garage.example")
        // Mail goes through a chooser whose inner intent is an ACTION_SENDTO to the garage's
        // address.
        val mail = started("the mail app chooser").getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf("service@garage.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }

    companion object {
        /**
         * The account dashboard() signs in; its backend data holds the two cars these tests switch
         * between.
         */
        private const val EMAIL = "dashboard@example.com"
    }
}
