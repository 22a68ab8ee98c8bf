/*
 * Puts PumpSelectionScreen in a bare ComponentActivity and feeds it its state from a Compose
 * mutable state. It reads the laid-out texts through shown to check that replacing the state with
 * fewer pumps removes the dropped pump from the screen.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.PumpSelectionScreen
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import com.cyvilio.torrilor.api.presentation.model.PumpEntity
import com.cyvilio.ui_library.compose.theme.MobileAppTheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

/**
 * The pump selection screen while the station's pumps change under it (its own class: Compose's
 * frames run for the first screen of a JVM only).
 */
@RunWith(RobolectricTestRunner::class)
internal class PumpSelectionScreenTest : PayFlowTest() {

    @Test
    fun theScreenShowsThePumpsOfTheLatestState() {
        // Pauses the Choreographer so that frames follow the clock, which waitFor advances while
        // it idles the main looper.
        ShadowChoreographer.setPaused(true)
        // Read inside setContent, so assigning a new value recomposes the screen with that value.
        val selection = mutableStateOf(pumps("7", "8", "9"))
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        screen.setContent {
            MobileAppTheme {
                PumpSelectionScreen(selection.value, TorriLorStaticUIEntity("Aral", "Main Street 1", topUpType = TopUpType.FUEL)) {}
            }
        }
        // Waits until the first state is drawn; without this, the later absence check could pass
        // before anything was on screen.
        waitFor({ "${shown(screen)}" }) { "9" in shown(screen) }

        // pump 9 is taken out of service
        selection.value = pumps("7", "8")
        waitFor({ "${shown(screen)}" }) { "9" !in shown(screen) }
        // Filters the shown texts down to the pump names, so other texts don't matter and the
        // order 7, 8 is checked as well.
        assertEquals(listOf("7", "8"), shown(screen).filter { it in listOf("7", "8", "9") })
    }

    private fun pumps(vararg names: String) = TorriLorUIStateEntity.PumpSelection(
        names.map { PumpEntity("pump-$it", it, true, false, null, emptyList()) }, emptyList(), false)
}
