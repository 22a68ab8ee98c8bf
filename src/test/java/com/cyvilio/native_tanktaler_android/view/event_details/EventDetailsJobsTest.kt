package com.cyvilio.native_tanktaler_android.view.event_details

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.profile.settings.StartupHandler
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.FakeAndroidKeyStore
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeFilter
import com.cyvilio.native_tanktaler_android.view.event_details.pages.cost.DeleteSingleEventFragment
import com.cyvilio.native_tanktaler_android.view.event_details.pages.cost.EventDetailsCostPage
import com.google.gson.JsonParser
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

/** The event details pager (J-CAR-5) and deleting a cost from it (J-CAR-6), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventDetailsJobsTest {

    private fun await(what: String, condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun login(): String {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FakeAndroidKeyStore.install()
        app.getSharedPreferences("keyStorage", android.content.Context.MODE_PRIVATE).edit().putBoolean("simple_algo", true).commit()
        if (GlobalContext.getOrNull() == null) startKoin { StartupHandler(app, 1).invoke(this) }
        val login = JsonParser.parseString(send("POST", "/auth/login/local", """{"email":"driver@example.com","password":"Passw0rd!"}""")).asJsonObject
        token = login.get("auth_token").asString
        Session.updateLoginState(token, login.get("_id").asString, false, false)
        var carId: String? = null
        await("the car") { carId = Core.instance.carThingIds.firstOrNull(); carId != null }
        return carId!!
    }

    @Test
    fun costEventIsShownAndDeleted() {
        val carId = login()
        val filter = EventFilter.DEFAULT.withThingId(carId).withType(TypeFilter.costCategory)
        await("the costs") { Core.instance.events.getFilteredEventIds(filter).isNotEmpty() }
        val costId = Core.instance.events.getFilteredEventIds(filter).first()

        // J-CAR-5: the details pager opens on the cost's page
        val activity = Robolectric.buildActivity(EventDetailsActivity::class.java,
            EventDetailsActivity.createIntent(ApplicationProvider.getApplicationContext(), filter, costId)).setup().get()
        await("the cost page") { activity.pagerAdapter.boundViews.values.any { it is EventDetailsCostPage } }
        val page = activity.pagerAdapter.boundViews.values.first { it is EventDetailsCostPage } as View
        assertEquals(costId, (page as EventDetailsCostPage).getPageData()!!.event!!.id)

        // J-CAR-6: delete opens the single-event step; confirming removes the cost at the backend
        page.findViewById<View>(R.id.btnDeleteCostEvent)!!.performClick()
        await("the delete step") { activity.supportFragmentManager.fragments.any { it is DeleteSingleEventFragment && it.view != null } }
        val step = activity.supportFragmentManager.fragments.first { it is DeleteSingleEventFragment }
        step.requireView().findViewById<View>(R.id.btn_confirm)!!.performClick()
        await("the deletion") { !send("GET", "/events?thingId=$carId", null).contains(costId) }
        await("the list") { costId !in Core.instance.events.getFilteredEventIds(filter) }
        assertTrue(Core.instance.events.getEvent(costId) == null)

        // ... and a cost the backend no longer knows shows the failed step and stays listed
        val added = JsonParser.parseString(send("POST", "/events/cost/PARKING",
            """{"thingId":"$carId","price":500,"currency":"eur","sampleTime":"2026-12-04T09:00:00.000Z","name":"Parking","notes":""}""")).asJsonObject
        val goneId = added.getAsJsonObject("thisEvent").get("_id").asString
        Core.instance.events.refresh()
        await("the new cost") { goneId in Core.instance.events.getFilteredEventIds(filter) }
        send("DELETE", "/events/$goneId", null)
        val again = Robolectric.buildActivity(EventDetailsActivity::class.java,
            EventDetailsActivity.createIntent(ApplicationProvider.getApplicationContext(), filter, goneId)).setup().get()
        await("its page") { again.pagerAdapter.boundViews.values.any { it is EventDetailsCostPage } }
        (again.pagerAdapter.boundViews.values.first { it is EventDetailsCostPage } as View).findViewById<View>(R.id.btnDeleteCostEvent)!!.performClick()
        await("its delete step") { again.supportFragmentManager.fragments.any { it is DeleteSingleEventFragment && it.view != null } }
        val failing = again.supportFragmentManager.fragments.first { it is DeleteSingleEventFragment }.requireView()
        failing.findViewById<View>(R.id.btn_confirm)!!.performClick()
        await("the failed step") { failing.findViewById<View>(R.id.container_step_failed)!!.visibility == View.VISIBLE }
        assertTrue(goneId in Core.instance.events.getFilteredEventIds(filter))
    }

    companion object {
        private lateinit var backend: BackendStub
        private var token = ""

        private fun send(method: String, path: String, json: String?): String {
            val request = HttpRequest.newBuilder(URI.create(backend.baseUrl() + path))
                .header("Content-Type", "application/json").header("X-Txn-Auth-Token", token)
                .method(method, if (json == null) HttpRequest.BodyPublishers.noBody() else HttpRequest.BodyPublishers.ofString(json)).build()
            return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body()
        }

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = BackendStub.start(0)
            System.setProperty("ryd.backend.url", backend.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
