/*
 * Drives the EasyPark settings composable inside a bare ComponentActivity for a signed-in driver
 * with a car. The test accepts the terms by tapping the opt-in text, waits for the switch to
 * appear in the Off state and taps it. It then waits for two things: the switch to show On, and
 * the car held in Core to report auto-stop as enabled. The order matters: the switch only appears
 * once the terms are accepted, and the car check follows the switch because the car is reloaded
 * from the backend.
 */
package com.cyvilio.native_tanktaler_android.feature.profile

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.easypark.EasyParkSettingsScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The vehicle page's EasyPark settings screen (Compose): the terms, then the auto-stop switch. */
@RunWith(RobolectricTestRunner::class)
class ProfileEasyParkTest : ProfileTestApp() {

    /**
     * The first semantics node that has a toggle state is taken as the auto-stop switch. This is
     * null until the terms are accepted.
     */
    private fun ComponentActivity.switch() =
        nodes(this).firstOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }

    @Test
    fun theDriverAcceptsTheTermsAndSwitchesAutoStopOn() {
        signIn()
        // carInCore returns the id of the car the screen should show.
        val carId = carInCore()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { EasyParkSettingsScreen(carId) }

        val optIn = activity.getString(R.string.EASYPARK_SETTINGS_terms_cta_button)
        awaitUntil { optIn in Screens.texts(activity) }
        Screens.click(activity, optIn)

        // Waiting for Off also waits for the switch to exist, because on a null switch the
        // comparison is false.
        awaitUntil { activity.switch()?.config?.get(SemanticsProperties.ToggleableState) == ToggleableState.Off }
        // Runs the switch's click action directly instead of a touch gesture.
        activity.switch()!!.config[SemanticsActions.OnClick].action!!.invoke()

        awaitUntil { activity.switch()?.config?.get(SemanticsProperties.ToggleableState) == ToggleableState.On }
        // the car, reloaded from the backend, has auto-stop on
        awaitUntil { Core.instance.things.getCarThing(carId)?.featuresAspect()?.easyParkFeature()?.isAutoStopParkingEnabled == true }
    }
}
