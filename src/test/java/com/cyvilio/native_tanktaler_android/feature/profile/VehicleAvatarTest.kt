/*
 * Drives the vehicle page and the avatar picker composables in bare Robolectric activities against
 * CarBackend. It checks that a picked avatar reaches both the page's view model and the user's
 * stored preferences. The screens are only set after the signed-in Core has loaded the car and the
 * user. A collector on ProfileNavigator records every navigation target, so each click is checked
 * by the route it requests. Clicks invoke the semantics OnClick lambdas directly, with no touch
 * input.
 */
package com.cyvilio.native_tanktaler_android.feature.profile

import android.app.Activity
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.awaitOnMain
import com.cyvilio.native_tanktaler_android.core.model.CarAvatar
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.ProfileNavigator
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.avatar.VehicleAvatarPicker
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.avatar.VehicleAvatarViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.overview.VehicleScreen
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.overview.VehicleTabOverviewViewModel
import com.cyvilio.native_tanktaler_android.view.CarBackend
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The vehicle page's avatar badge leads to the picker, whose choice is saved for the car. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VehicleAvatarTest : CarBackendTest() {

    /**
     * Only nodes that expose an OnClick action are kept. Indexing into this list therefore depends
     * on the order Screens.nodes returns.
     */
    private fun clickables(activity: Activity): List<SemanticsNode> =
        Screens.nodes(activity).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }

    /**
     * The click lambda is called directly; the !! throws if the action carries no lambda.
     */
    private fun SemanticsNode.click() = config[SemanticsActions.OnClick].action!!.invoke()

    /**
     * The factory overrides nothing, so the lookup depends on an instance of T already held in the
     * activity's store, the one the picker composable created.
     */
    private inline fun <reified T : ViewModel> ComponentActivity.screenViewModel(): T =
        ViewModelProvider(this, object : ViewModelProvider.Factory {})[T::class.java]

    @Test
    fun aPickedAvatarIsSavedForTheCarAndTheVehiclePageShowsIt() {
        val core = CarBackend.signIn()
        var carId = ""
        // carId is read again on each poll, so it ends as the first car id once both the car thing
        // and the user are loaded.
        awaitOnMain("the car and user") {
            carId = core.carThingIds.firstOrNull().orEmpty()
            core.things.getCarThing(carId) != null && core.userModule.user != null
        }
        val targets = mutableListOf<String>()
        // Unconfined starts collecting at once on this thread, so the collector is subscribed
        // before the first click.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { GlobalContext.get().get<ProfileNavigator>().navTargets.collect { targets += it } }

        // the vehicle page's edit badge asks for the picker route
        val vehicle = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        vehicle.setContent { VehicleScreen(thingId = carId) }
        awaitOnMain("the badge") { clickables(vehicle).isNotEmpty() }
        // The edit badge is found by a content description containing "edit car picture"; first
        // throws if no node matches.
        clickables(vehicle).first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("edit car picture") == true }.click()
        // With carId "c1", for example, the badge must request vehicle/avatar?thingId=c1.
        assertEquals("vehicle/avatar?thingId=$carId", targets.last())

        // the picker: its slider reports a chassis and colour, the check icon saves them
        val picker = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        picker.setContent { VehicleAvatarPicker(carId) }
        // At least two clickables are needed because the save step clicks index 1.
        awaitOnMain("the picker") { clickables(picker).size >= 2 }
        val chosen = CarAvatar(CarAvatar.Model.suv, 0xFF2266AA.toInt())
        // The avatar is written straight into the view model's state, in place of moving the
        // slider.
        picker.screenViewModel<VehicleAvatarViewModel>().carAvatar.value = chosen
        clickables(picker)[1].click()
        // Saving sends the navigator to the car's overview with tab 0.
        assertEquals("vehicle/overview?tabToShow=0&thingId=$carId", targets.last())

        // A separate overview view model, built by Koin for carId, shows what the page now reads.
        val page = GlobalContext.get().get<VehicleTabOverviewViewModel> { parametersOf(carId) }
        awaitOnMain("the page's avatar") { page.thingLiveData.value?.getAvatar() == chosen }
        awaitOnMain("the saved avatar") {
            // The saved avatars are read from the user record's preferences.thingAvatars. The safe
            // call below covers an array that is still absent.
            val saved = CarBackend.call("GET", "/users/${core.userModule.user!!.id}").asJsonObject
                .getAsJsonObject("preferences").getAsJsonArray("thingAvatars")
            // The saved entry must name this car and the image "suv", the chosen model's name.
            saved?.any { it.asJsonObject.get("thingId").asString == carId && it.asJsonObject.get("avatarImageName").asString == "suv" } == true
        }
        // Cancelling the scope stops the navigator collector started above.
        scope.cancel()
    }
}
