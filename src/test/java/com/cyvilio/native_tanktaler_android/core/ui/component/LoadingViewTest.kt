/*
 * Checks that showLoading, set as an activity's Compose content inside MobileAppTheme, puts a
 * RydProgressIndicator on screen that is shown, animating, 48 dp wide and centred in the content
 * frame to within a pixel. The choreographer is paused first, then the test waits for the
 * indicator view to enter the view tree and compares its window position with that of
 * android.R.id.content.
 */
package com.cyvilio.native_tanktaler_android.core.ui.component

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.ui_library.compose.theme.MobileAppTheme
import com.cyvilio.ui_library.views.progress.RydProgressIndicator
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The loading view the car details and campaign screens show while they load: a spinner in the middle of the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadingViewTest {

    @Test
    fun loadingShowsASpinningIndicatorInTheMiddleOfTheScreen() {
        // the spinner turns for ever: frames come with the clock, not the clock with each frame
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        screen.setContent { MobileAppTheme { showLoading() } }
        // Passes 5_000 as runUntilIdle's limit and stops as soon as an indicator view exists under
        // the decor view.
        Screens.runUntilIdle(screen, 5_000) { find(screen.window.decorView) != null }

        val spinner = find(screen.window.decorView)!!
        val density = screen.resources.displayMetrics.density
        assertTrue("shown", spinner.isShown)
        assertTrue("turning", (spinner.drawable as android.graphics.drawable.Animatable).isRunning)
        // Width is compared in pixels: 48 dp times density, truncated, e.g. 96 at density 2.0.
        assertEquals((48 * density).toInt(), spinner.width)
        val content = screen.findViewById<View>(android.R.id.content)!!
        // Both positions are in window coordinates, so the centres compare directly with no offset
        // for bars above the content.
        val (at, frame) = IntArray(2).also { spinner.getLocationInWindow(it) } to IntArray(2).also { content.getLocationInWindow(it) }
        // Compares the spinner's centre with the content frame's centre, allowing one pixel
        // because integer halving of an odd width or height rounds down.
        assertTrue(abs(at[0] + spinner.width / 2 - (frame[0] + content.width / 2)) <= 1)
        assertTrue(abs(at[1] + spinner.height / 2 - (frame[1] + content.height / 2)) <= 1)
    }

    /**
     * Depth-first search returning the first RydProgressIndicator in child order, or null when the
     * tree holds none.
     */
    private fun find(view: View): RydProgressIndicator? = view as? RydProgressIndicator
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
}
