/*
 * Runs one action on a car map screen, chosen by the mode given at construction: modes 0 and 1
 * both show the internet connection error on that screen, and any other mode opens the settings
 * screen.
 */
package app.car.action

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.auto.map.RydCarMapScreen
import com.cyvilio.native_tanktaler_android.auto.settings.RydCarSettingsScreen

class CarScreenAction(
    val rydCarMapScreen: RydCarMapScreen, val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> rydCarMapScreen.showError(rydCarMapScreen.carContext.getString(R.string.error_internet_connection))
            1 -> rydCarMapScreen.showError(rydCarMapScreen.carContext.getString(R.string.error_internet_connection))

            else -> rydCarMapScreen.screenManager.push(
                RydCarSettingsScreen(
                    rydCarMapScreen.carContext
                )
            )
        }
    }
}
