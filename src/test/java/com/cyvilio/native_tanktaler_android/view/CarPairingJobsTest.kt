/*
 * Runs car features end to end under Robolectric. car() signs the seeded driver in through
 * CarBackend, waits for the Core to load the user and the car, reloads the car and selects it.
 * Each test then drives the app's Koin view models, Core repositories and activities, and reads
 * the result back from listeners, LiveData or the backend. awaitOnMain and the LiveData await
 * helper turn the Core's asynchronous callbacks into blocking waits. @Config swaps in a plain
 * Application, so Koin is started by CarBackend.signIn rather than by the app's own Application
 * class.
 */
package com.cyvilio.native_tanktaler_android.view

import com.cyvilio.native_tanktaler_android.awaitOnMain
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.easypark.EasyParkNowUIState
import com.cyvilio.native_tanktaler_android.core.easypark.EasyParkNowViewModel
import com.cyvilio.native_tanktaler_android.core.easypark.EasyParkSettingsUIState
import com.cyvilio.native_tanktaler_android.core.easypark.EasyParkSettingsViewModel
import com.cyvilio.native_tanktaler_android.core.ecall.IECallActivateDeactivateListener
import com.cyvilio.native_tanktaler_android.core.ecall.ECallSetupSession
import com.cyvilio.native_tanktaler_android.core.ecall.IECallSetupListener
import com.cyvilio.native_tanktaler_android.core.ecall.XCallRepository
import com.cyvilio.native_tanktaler_android.core.ecall.jobs.ECallSetupMasterJob
import com.cyvilio.native_tanktaler_android.core.internal.CancelAndScheduleRequest
import com.cyvilio.native_tanktaler_android.core.requests.SendFeedbackRequest
import com.cyvilio.native_tanktaler_android.core.model.pair.PairSchemaDto
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureXCall.XCallState
import com.cyvilio.native_tanktaler_android.core.model.thing.features.PatchECallActiveRequestBody
import com.cyvilio.native_tanktaler_android.core.pair.PairDongleRequestListener
import com.cyvilio.native_tanktaler_android.core.pair.PairingError
import com.cyvilio.native_tanktaler_android.core.pair.PairingErrorType
import com.cyvilio.native_tanktaler_android.core.things.PatchCarThingRequestListener
import com.cyvilio.native_tanktaler_android.core.things.ThingsRepository
import com.cyvilio.native_tanktaler_android.core.things.base.LoadCarThingListener
import com.cyvilio.native_tanktaler_android.core.vehicle.viewModel.VehiclePropertyPickerState
import com.cyvilio.native_tanktaler_android.core.vehicle.viewModel.VehicleViewModel
import com.cyvilio.native_tanktaler_android.view.dongle_pairing.CarDataFragment
import com.cyvilio.native_tanktaler_android.view.dongle_pairing.DonglePairingTrigger
import com.cyvilio.native_tanktaler_android.view.ecall.XCallActivity
import com.cyvilio.native_tanktaler_android.view.feature_setup.FeatureSetupActivity
import com.cyvilio.native_tanktaler_android.view.util.GenericWebActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Dongle pairing, feature setup, xCall, EasyPark and the in-app web page,
 * through the app's own Core, Koin view models and activities, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CarPairingJobsTest : CarBackendTest() {

    /** Signs the seeded driver in and returns the id of the driver's car, loaded into the Core. */
    private fun car(): String {
        // Signing in stores the token in Session, and the Core's later calls send that token.
        CarBackend.signIn()
        val core = Core.instance
        core.userModule.pullUserUpdate()
        var carId: String? = null
        // The wait needs both the car id and the user, because the eCall tests read
        // userModule.user straight after car() returns.
        awaitOnMain("the car") { carId = core.carThingIds.firstOrNull(); carId != null && core.userModule.user != null }
        // The car is reloaded with its features and status before it is selected, so tests that
        // call getCarThing see them.
        refresh(carId!!)
        core.things.selectCar(carId)
        return carId!!
    }

    /**
     * Reloads the car with its features and status, as the screens do after a change. A reload
     * asked for while another one runs is dropped by the app, so it is asked for again.
     */
    private fun refresh(carId: String): CarThing {
        var loaded: CarThing? = null
        // Ten tries, each waiting with a limit of 50 in awaitOnMain's unit, before the test gives
        // up.
        repeat(10) {
            Core.instance.things.refreshCarThing(object : LoadCarThingListener {
                // A failed load ends the test at once instead of being retried.
                override fun onLoadFailed() = throw AssertionError("car reload failed")
                override fun onCarThingLoaded(thing: CarThing, thingId: String) { loaded = thing }
            }, carId)
            // runCatching swallows the timeout of a reload that was dropped, so the loop asks
            // again.
            runCatching { awaitOnMain("the car's reload", 50) { loaded != null } }
            // Returns the Core's stored car rather than the listener's copy, so callers read what
            // the screens read.
            if (loaded != null) return Core.instance.things.getCarThing(carId)!!
        }
        throw AssertionError("the car was not reloaded")
    }

    /**
     * Resolves T from the global Koin context, passing params as definition parameters; for
     * example, viewModel<VehicleViewModel>(null) passes one null.
     */
    private inline fun <reified T : Any> viewModel(vararg params: Any?): T =
        GlobalContext.get().get(T::class) { parametersOf(*params) }

    /**
     * Polls value on the main thread until test accepts it, then returns it. test takes T? because
     * value is null until the LiveData first emits.
     */
    private fun <T> LiveData<T>.await(what: String, test: (T?) -> Boolean): T? {
        awaitOnMain(what) { test(value) }
        return value
    }

    /**
     * Returns either a PairSchemaDto or a PairingError, so callers cast to the outcome they
     * expect, and a wrong outcome fails on the cast.
     */
    private fun pair(carId: String, dongleId: String, pass: String): Any {
        var result: Any? = null
        val listener = object : PairDongleRequestListener {
            override fun onPairingSuccess(pairSchemaDto: PairSchemaDto) { result = pairSchemaDto }
            override fun onPairingError(pairingError: PairingError) { result = pairingError }
        }
        Core.instance.things.pairDongle(dongleId, pass, carId, listener)
        // the Core holds listeners weakly, as the screens that hand them in outlive the call
        awaitOnMain("the pairing") { java.lang.ref.Reference.reachabilityFence(listener); result != null }
        return result!!
    }

    @Test
    fun dongleIsPairedAfterTheCarDataAreConfirmed() {
        val carId = car()

        // the flow opens on the car data screen of its navigation graph
        val intent = Intent(ApplicationProvider.getApplicationContext(), activityClass())
            .putExtra("DonglePairingTriggerTRIGGER_TYPE", DonglePairingTrigger.ProfilePairDongle(carId).type.ordinal)
            .putExtra("DonglePairingTriggerTHING_ID", carId)
        // The activity class is looked up by name, and the extras give the trigger type by its
        // ordinal along with the car id.
        val activity = Robolectric.buildActivity(activityClass(), intent).setup().get()
        awaitOnMain("the car data screen") {
            // Child fragment managers are searched as well, because CarDataFragment may sit below
            // a host fragment.
            activity.supportFragmentManagerFragments().any { it is CarDataFragment }
        }

        // make, model, fuel and year picked from the vehicle catalogue, then the car is patched
        val vehicle = viewModel<VehicleViewModel>(null)
        // Pickers are handled in order, and each one is awaited only after the previous pick.
        // Taking the last item of each makes the configuration the same on every run.
        for (picker in listOf(vehicle.selectedMake, vehicle.selectedModel, vehicle.selectedFuel, vehicle.selectedYear)) {
            val state = picker.await("the options") { it is VehiclePropertyPickerState.NotSelected } as VehiclePropertyPickerState.NotSelected
            vehicle.onPropertySelected(VehicleViewModel.itemsOfState(state).last())
        }
        // isComplete turns true only after all four picks. The asserted 7102 ties these picks to
        // one expected vehicle.
        val configuration = vehicle.selectedConfiguration.await("a complete configuration") { it?.isComplete() == true }!!
        assertEquals(7102L, configuration.vehicleId)
        var patched: Boolean? = null
        val patchListener = object : PatchCarThingRequestListener {
            override fun onSuccess() { patched = true }
            override fun onFailure() { patched = false }
        }
        // The listener is handed over inside a WeakReference, so the fence in the wait keeps it
        // alive until patched is set.
        Core.instance.things.patchCarThing(carId, configuration.vehicleId, WeakReference(patchListener))
        awaitOnMain("the patch") { java.lang.ref.Reference.reachabilityFence(patchListener); patched != null }
        assertEquals(true, patched)

        // the pairing code pairs the dongle to the car; a wrong code or a second pairing is refused
        val paired = pair(carId, "abcd", "1234") as PairSchemaDto
        // The dongle id goes in as abcd and comes back as deviceId ABCD, which is why the next two
        // calls use the uppercase form.
        assertEquals(carId to "ABCD", paired.thingId to paired.deviceId)
        // The known dongle with a wrong code, 9999, is reported as NO_SUCH_DONGLE rather than as a
        // separate code error.
        assertEquals(PairingErrorType.NO_SUCH_DONGLE, (pair(carId, "ABCD", "9999") as PairingError).errorType)
        // Pairing again with the right code, 1234, is refused because the dongle is already paired
        // to the car.
        assertEquals(PairingErrorType.DONGLE_ALREADY_PAIRED, (pair(carId, "ABCD", "1234") as PairingError).errorType)
    }

    /** DonglePairingActivity is internal to the app module. */
    @Suppress("UNCHECKED_CAST")
    private fun activityClass(): Class<out Activity> =
        Class.forName("com.cyvilio.native_tanktaler_android.view.dongle_pairing.DonglePairingActivity") as Class<out Activity>

    /**
     * Flattens the top-level fragments and one level of their children; anything nested deeper is
     * not found.
     */
    private fun Activity.supportFragmentManagerFragments() =
        (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .flatMap { listOf(it) + it.childFragmentManager.fragments }

    @Test
    fun featureSetupPromptReturnsTheChosenFeature() {
        // the pay variant of the prompt, confirmed
        val intent = Intent(ApplicationProvider.getApplicationContext(), FeatureSetupActivity::class.java).putExtra("IS_RYD_PAY_FEATURE", true)
        val activity = Robolectric.buildActivity(FeatureSetupActivity::class.java, intent).setup().get()
        // The button label shows the pay variant was picked from the IS_RYD_PAY_FEATURE extra.
        assertEquals(activity.getString(R.string.TUTORIAL_setup_ryd_pay_setup), activity.findViewById<Button>(R.id.featureSetupButton)!!.text.toString())
        activity.findViewById<Button>(R.id.featureSetupButton)!!.performClick()
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // A default of false makes a result without the echoed extra fail.
        assertTrue(result.resultIntent.getBooleanExtra("IS_RYD_PAY_FEATURE", false))
    }

    @Test
    fun xCallHubOptsInAndActivatesTheECall() {
        val carId = car()
        // The activity is built with no extras, after car() has selected the car in the Core.
        val activity = Robolectric.buildActivity(XCallActivity::class.java).setup().get()

        // before the terms are accepted the eCall card only offers the set-up
        val button = activity.findViewById<Button>(R.id.eCallCardActionButton)!!
        assertEquals(activity.getString(R.string.GENERAL_btn_configure), button.text.toString())
        // isShown is false while the switch, or any of its parents, is not visible.
        assertEquals(false, activity.findViewById<SwitchCompat>(R.id.eCallActivateSwitch)!!.isShown)

        // activating before the terms are accepted fails
        var outcome: String? = null
        val listener = object : IECallActivateDeactivateListener {
            override fun onSuccess() { outcome = "ok" }
            override fun onFailure() { outcome = "failed" }
        }
        // Activating before the opt-in must end in onFailure.
        Core.instance.eCall.activateDeactivateECall(carId, PatchECallActiveRequestBody.Activate, listener)
        awaitOnMain("the refused activation") { outcome != null }
        assertEquals("failed", outcome)

        // accepting the terms (opt-in) reloads the car and shows the switch
        button.performClick()
        // The button's text changing to the change-data label marks the terms as accepted. The
        // stored car then reads INACTIVE: opted in, but not yet switched on.
        awaitOnMain("the accepted terms") { activity.findViewById<TextView>(R.id.eCallCardActionButton)!!.text.toString() == activity.getString(R.string.GENERAL_btn_change_data) }
        assertEquals(XCallState.INACTIVE, Core.instance.things.getCarThing(carId)!!.xCallAspect().getECallState())

        // the eCall is switched on
        outcome = null
        Core.instance.eCall.activateDeactivateECall(carId, PatchECallActiveRequestBody.Activate, listener)
        awaitOnMain("the activation") { outcome != null }
        assertEquals("ok", outcome)
        // The stored state is polled, because onSuccess can arrive before the stored car shows
        // ACTIVE.
        awaitOnMain("the active eCall") { Core.instance.things.getCarThing(carId)!!.xCallAspect().getECallState() == XCallState.ACTIVE }
    }

    @Test
    fun eCallSetupMasterJobRunsItsJobsWhenStarted() {
        val carId = car()
        // The session is built from the stored car and user, so car() must have loaded both.
        val session = ECallSetupSession(Core.instance.things.getCarThing(carId)!!, Core.instance.userModule.user!!)
        session.setEditedLicensePlate("B-EC 112")
        var outcome: String? = null
        val listener = object : IECallSetupListener {
            override fun onCarDataChanged() { outcome = "failed" }
            // The test treats onDriverDataChanged as the job running through, and onCarDataChanged
            // as it stopping short.
            override fun onDriverDataChanged() { outcome = "done" }
        }
        val koin = GlobalContext.get()
        // The job gets the Koin repositories and a Main scope, so its work runs on the thread that
        // awaitOnMain polls.
        ECallSetupMasterJob(listener, session, false, koin.get<XCallRepository>(), koin.get<ThingsRepository>(), CoroutineScope(Dispatchers.Main)).start()
        awaitOnMain("the eCall setup") { outcome != null }
        assertEquals("done", outcome)
        // The plate is read back from the backend under ymme.licensePlate. This proves the job
        // saved it, not just that it reported done.
        assertEquals("B-EC 112", CarBackend.call("GET", "/things/$carId").asJsonObject.getAsJsonObject("ymme").get("licensePlate").asString)
    }

    @Test
    fun easyParkOptInAutoStopAndParkNow() {
        val carId = car()

        // before the opt-in: park now is not available
        assertEquals(EasyParkNowUIState.NotAvailable, viewModel<EasyParkNowViewModel>(carId).publicUiState.value)

        // opt in, then switch auto-stop on
        val settings = viewModel<EasyParkSettingsViewModel>(carId)
        assertTrue(settings.stateLiveData.value is EasyParkSettingsUIState.NotOptedIn)
        settings.optIn()
        // States are matched with ==. After the opt-in the state is Settings(false, false), and
        // after setAutoStopEnabled(true) it is Settings(true, false), so the first field follows
        // auto-stop.
        settings.stateLiveData.await("the opt-in") { it == EasyParkSettingsUIState.Settings(false, false) }
        settings.setAutoStopEnabled(true)
        settings.stateLiveData.await("auto-stop on") { it == EasyParkSettingsUIState.Settings(true, false) }

        // the parking area at the car's position, then a parking session is started
        awaitOnMain("the opt-in on the car") { refresh(carId).featuresAspect().easyParkFeature()!!.isAutoStopParkingEnabled == true }
        val now = viewModel<EasyParkNowViewModel>(carId)
        val area = now.publicUiState.await("the parking area") { it is EasyParkNowUIState.ParkingArea } as EasyParkNowUIState.ParkingArea
        assertEquals("Mitte", area.area.areaName)
        // autoStopActive must match the auto-stop setting made above.
        assertEquals(true, area.autoStopActive)
        now.startParkingSession()
        // The session start is checked only through the OpenEasyPark state.
        now.publicUiState.await("EasyPark opened") { it == EasyParkNowUIState.OpenEasyPark }
    }

    @Test
    fun volleyRequestsGoOutThroughTheCoreScheduler() {
        // car() is called for the sign-in and the token that the request needs.
        car()
        val scheduler = Core.instance.requestScheduler
        val outcomes = mutableListOf<String>()
        val listener = object : SendFeedbackRequest.ISendFeedbackListener {
            override fun handleSendFeedbackSuccess() { outcomes += "sent" }
            override fun handleSendFeedbackError() { outcomes += "failed" }
        }
        // the old screens' feedback request, queued as they queue it
        scheduler.handler.post(CancelAndScheduleRequest(scheduler, null, SendFeedbackRequest("Works well", "4.7.4", "android", listener)))
        awaitOnMain("the feedback") { outcomes.size == 1 }
        assertEquals(listOf("sent"), outcomes)
        assertTrue("Works well" in CarBackend.backend.feedbackMessages())

        // without a session a request that needs the token fails without going out
        Session.authData = Session.authData.copy(authToken = null)
        scheduler.handler.post(CancelAndScheduleRequest(scheduler, null, SendFeedbackRequest("Again", "4.7.4", "android", listener)))
        awaitOnMain("the refused feedback") { outcomes.size == 2 }
        assertEquals("failed", outcomes[1])
        // The second outcome is failed and the backend never received Again, which shows the
        // request stopped before the network.
        assertTrue("Again" !in CarBackend.backend.feedbackMessages())
    }

    @Test
    fun webPageOpensInTheApp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // start is given a plain Activity, so the Intent it launches can be read back from that
        // activity's shadow.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        GenericWebActivity.start(caller, "https://links.example/travel", "Travel")
        val started = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(GenericWebActivity::class.java, started).setup().get()
        // lastLoadedUrl stays null until the WebView is told to load, so this waits for the page
        // load that follows setup.
        awaitOnMain("the page") { shadowOf(activity.findViewById<WebView>(R.id.genericWebActivityWebView)).lastLoadedUrl != null }
        assertEquals("https://links.example/travel", shadowOf(activity.findViewById<WebView>(R.id.genericWebActivityWebView)).lastLoadedUrl)
    }
}
