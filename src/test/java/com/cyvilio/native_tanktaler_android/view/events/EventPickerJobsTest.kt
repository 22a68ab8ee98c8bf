package com.cyvilio.native_tanktaler_android.view.events

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.profile.settings.StartupHandler
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.FakeAndroidKeyStore
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.initializers.FirebaseAppInitializer
import com.google.firebase.FirebaseApp
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeFilter
import com.cyvilio.native_tanktaler_android.view.events.list.SelectableTripListItem
import android.app.Activity
import android.content.Intent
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

/** Picking the trip a cost's time is taken from (J-CAR-9), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventPickerJobsTest {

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
    fun tripIsPickedAndReturned() {
        val carId = login()
        val filter = EventFilter.DEFAULT.withThingId(carId).withType(TypeFilter.trip)
        val app = ApplicationProvider.getApplicationContext<Application>()
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseAppInitializer().create(app)
        val intent = Intent(app, EventPickerActivity::class.java).putExtra("filter", filter.toBundle())
        val controller = Robolectric.buildActivity(EventPickerActivity::class.java, intent).setup().visible()
        val activity = controller.get()
        await("the trips") { activity.adapter.items.any { it is SelectableTripListItem } }
        val position = activity.adapter.items.indexOfFirst { it is SelectableTripListItem }
        val tripId = (activity.adapter.items[position] as SelectableTripListItem).event.id
        assertTrue(!activity.binding.doneButton.isEnabled)

        // the row as the list creates and binds it
        val holder = activity.adapter.createViewHolder(activity.binding.eventRecyclerView, activity.adapter.getItemViewType(position))
        activity.adapter.bindViewHolder(holder, position)
        holder.itemView.findViewById<View>(R.id.rootRippleView)!!.performClick()
        assertTrue(activity.binding.doneButton.isEnabled)

        activity.binding.doneButton.performClick()
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(tripId, result.resultIntent.getStringExtra("SELECTED_EVENT"))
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
