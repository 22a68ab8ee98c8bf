package com.cyvilio.native_tanktaler_android.view.event_details

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.awaitOnMain
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.initializers.ImageLoaderInitializer
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter
import com.cyvilio.native_tanktaler_android.view.CarBackend
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import com.cyvilio.native_tanktaler_android.view.event_details.pages.cost.EventDetailsTopUpPage
import com.cyvilio.native_tanktaler_android.view.event_details.pages.cost.PictureFullScreenFragment
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.EventDetailsTripPage
import com.cyvilio.native_tanktaler_android.view.lite_mode.ReceiptCropActivity
import com.mapbox.geojson.Point
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The event details of a lite top-up (receipt photo) and of a trip (trip page), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventDetailsFuelTripTest : CarBackendTest() {

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** Signs the seeded fuel@example.com in and opens the details pager on its first event that [pick] accepts. */
    private fun openEvent(pick: (String) -> Boolean): EventDetailsActivity {
        val core = CarBackend.signIn("fuel@example.com")
        ImageLoaderInitializer().create(app)
        var carId: String? = null
        awaitOnMain("the car") { carId = core.carThingIds.firstOrNull(); carId != null }
        val filter = EventFilter.DEFAULT.withThingId(carId)
        awaitOnMain("the events") { core.events.getFilteredEventIds(filter).any(pick) }
        val eventId = core.events.getFilteredEventIds(filter).first(pick)
        return Robolectric.buildActivity(EventDetailsActivity::class.java, EventDetailsActivity.createIntent(app, filter, eventId)).setup().get()
    }

    @Test
    fun aPickedReceiptPhotoIsUploadedForTheTopUpAndThenOfferedToShow() {
        val activity = openEvent { Core.instance.events.getEvent(it)?.topUpAspect()?.isLiteModeTopUp == true }
        awaitOnMain("the top-up page") { activity.pagerAdapter.boundViews.values.any { it is EventDetailsTopUpPage } }
        val page = activity.pagerAdapter.boundViews.values.first { it is EventDetailsTopUpPage } as View
        val eventId = (page as EventDetailsTopUpPage).getPageData().event!!.id
        assertEquals(View.GONE, page.findViewById<View>(R.id.showReceiptButton)!!.visibility)

        // a gallery app on the device, offered by the picture source dialog
        val gallery = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = "com.example.gallery"; name = "com.example.gallery.Pick"
                applicationInfo = ApplicationInfo().apply { packageName = "com.example.gallery" }
            }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery)
        page.findViewById<View>(R.id.sendReceiptButton)!!.performClick()
        awaitOnMain("the source dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(null, 1, 1) }

        // the gallery hands back a photo, the crop screen crops it
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val photo = File(app.cacheDir, "receipt.png")
        photo.outputStream().use { Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val cropping = shadowOf(activity).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(ReceiptCropActivity::class.java, cropping.intent).setup().get()
        crop.findViewById<View>(R.id.btn_next)!!.performClick()
        assertTrue(crop.isFinishing)
        shadowOf(activity).receiveResult(cropping.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)

        // the backend has the photo for the top-up; the page now offers to show it
        awaitOnMain("the upload") {
            CarBackend.call("GET", "/events").asJsonArray.map { it.asJsonObject }.first { it.get("_id").asString == eventId }
                .getAsJsonObject("information").get("status").asString == "REVIEWING_RECEIPT"
        }
        awaitOnMain("the show button") { page.findViewById<View>(R.id.showReceiptButton)!!.visibility == View.VISIBLE }
        assertEquals(View.GONE, page.findViewById<View>(R.id.sendReceiptButton)!!.visibility)
        page.findViewById<View>(R.id.showReceiptButton)!!.performClick()
        awaitOnMain("the full-screen picture") { activity.supportFragmentManager.fragments.any { it is PictureFullScreenFragment } }
        val shown = activity.supportFragmentManager.fragments.first { it is PictureFullScreenFragment }.requireArguments().getString("imagePath")
        assertEquals("${CarBackend.backend.baseUrl()}/events/fuel-topup/$eventId/receipt", shown)
    }

    @Test
    fun aTripPageShowsTheRouteOnTheMapAndTheSpeedsOnTheChart() {
        val activity = openEvent { Core.instance.events.getEvent(it)?.tripAspect()?.tripId == "trip-0001" }
        awaitOnMain("the trip page") { tripPage(activity, "trip-0001") != null }
        val page = tripPage(activity, "trip-0001")!!

        // the chart: one step per trip and segment entry of the timeline, at its driving time so far, at its average speed
        awaitOnMain("the timeline") { page.chartView.dataSet.points.size == 5 }
        assertEquals(listOf(0f, 240f, 540f, 720f, 720f), page.chartView.dataSet.points.map { it.xValue })
        assertEquals(listOf(0f, 24f, 30f, 22f, 0f), page.chartView.dataSet.points.map { it.yValue })
        assertEquals(View.VISIBLE, page.chartContainer.visibility)

        // the map: the route's start and end markers where the timeline starts and ends
        awaitOnMain("the route") { page.mapControl.tripLayer.features.isNotEmpty() }
        assertEquals(listOf(listOf(13.3777, 52.5163), listOf(13.4132, 52.5219)),
            page.mapControl.tripLayer.features.map { (it.geometry() as Point).coordinates() })

        // a frame of the chart (Robolectric draws none): at its centre (360 s, 40% into the second segment) the page
        // shows that segment's speed and the time and distance driven so far
        page.chartView.draw(Canvas(Bitmap.createBitmap(page.chartView.width, page.chartView.height, Bitmap.Config.ARGB_8888)))
        assertEquals(listOf("30", "0:06", "3"), listOf(page.headerText, page.subtitleText, page.titleText).map { it.text.toString() })

        // a trip the backend has no timeline for shows the bad-trip message instead of the chart
        val other = openEvent { Core.instance.events.getEvent(it)?.tripAspect()?.tripId == "trip-0002" }
        awaitOnMain("the bad-trip message") { tripPage(other, "trip-0002")?.messageText?.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.TRIPDETAILS_lbl_bad_trip_message_young), tripPage(other, "trip-0002")!!.messageText.text.toString())
        assertEquals(View.GONE, tripPage(other, "trip-0002")!!.chartContainer.visibility)
    }

    private fun tripPage(activity: EventDetailsActivity, tripId: String) = activity.pagerAdapter.boundViews.values
        .firstOrNull { (it as? EventDetailsTripPage)?.pageData?.event?.tripAspect()?.tripId == tripId } as EventDetailsTripPage?
}
