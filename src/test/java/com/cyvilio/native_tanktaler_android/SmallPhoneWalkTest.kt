package com.cyvilio.native_tanktaler_android

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.toSize
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The screens within three touches of the start, on a phone of 360 by 740 dp, drawn with native
 * graphics: each way in is followed by a touch at the control's centre, as a finger gives it. On
 * each screen, every view and Compose node that shows a text or takes a click is printed with its
 * size and place, and must have a size and lie on the screen (or in a list or scroll view that
 * brings it there); a picture of each screen goes to target/small-phone/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class SmallPhoneWalkTest : CarBackendTest() {

    @After
    fun stop() = Screens.stop()

    @Test
    fun theTabsTheProfileAndTheLoginAreReachedByTouchWithEachControlOnTheScreen() {
        val next = Screens.runUntilIdle(Screens.launch())
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        Screens.runUntilIdle(main)
        assertUsable(main, "map")
        for ((tab, shows) in listOf("History_Bottom_Nav" to null, "News_Bottom_Nav" to "[news_item_news-1]", "Profile_Bottom_Nav" to main.getString(R.string.profile_login_button))) {
            touch(main, tab)
            Screens.runUntilIdle(main) { shows == null || shows in Screens.texts(main) }
            assertUsable(main, tab)
            // a news item opens its page
            if (tab == "News_Bottom_Nav") {
                // the news start below the nav bar's title, not under it
                val (title, item) = listOf(main.getString(R.string.news), "news_item_news-1").map { label ->
                    Screens.nodes(main).first { it.config.getOrNull(SemanticsProperties.TestTag) == label || it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == label } == true }.boundsInWindow
                }
                assertTrue("news item $item under the title $title", item.top >= title.bottom)
                touch(main, "news_item_news-1")
                assertEquals(Intent.ACTION_VIEW, Screens.runUntilIdle(main)?.action)
            }
        }

        touch(main, main.getString(R.string.profile_login_button))
        val intent = Screens.runUntilIdle(main)
        assertEquals("the login button opens the login", "LoginRegisterActivity", intent?.component?.shortClassName?.substringAfterLast('.'))
        @Suppress("UNCHECKED_CAST")
        val login = Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<Activity>, intent).setup().get()
        Screens.runUntilIdle(login)
        assertUsable(login, "register")

        val before = Screens.texts(login)
        touch(login, login.getString(R.string.login_register_tab_login))
        Screens.runUntilIdle(login) { Screens.texts(login) != before }
        assertTrue("the Log in tab shows its own form", Screens.texts(login) != before)
        assertUsable(login, "log-in")
    }

    private val shots = generateSequence(File("").absoluteFile) { it.parentFile }
        .first { File(it, "excluded-sources.txt").exists() }.let { File(it, "target/small-phone").apply { mkdirs() } }
    private var screens = 0

    /** Prints the screen's views and nodes and saves its picture; fails on one that has no size or lies off the screen. */
    private fun assertUsable(activity: Activity, name: String) {
        var faults = emptyList<String>()
        // a screen that has just come in is laid out in the next frames
        for (attempt in 1..40) {
            faults = Screens.windows().dropWhile { it != activity.window.decorView }.flatMap { faults(it, false) }
            if (faults.isEmpty()) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        println("== $name")
        Screens.windows().dropWhile { it != activity.window.decorView }.forEach { faults(it, true) }
        Screens.savePng(activity, File(shots, "%02d-%s.png".format(++screens, name)))
        assertTrue("$name:\n" + faults.joinToString("\n"), faults.isEmpty())
    }

    private fun faults(window: View, print: Boolean): List<String> {
        val screen = Rect(0, 0, window.width, window.height)
        val out = mutableListOf<String>()
        fun check(what: String, place: Rect, scrolls: Boolean) {
            if (print) println("   $what ${place.width()}x${place.height()} at ${place.left},${place.top}")
            if (place.isEmpty) out += "$what is 0 px ($place)"
            else if (!scrolls && !Rect(screen).apply { inset(-1, -1) }.contains(place)) out += "$what lies off the screen ($place)"
        }
        fun visit(node: SemanticsNode, scrolls: Boolean) {
            val config = node.config
            val label = config.getOrNull(SemanticsProperties.TestTag) ?: config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }?.takeIf { it.isNotBlank() }
            if (label != null || config.getOrNull(SemanticsActions.OnClick) != null) {
                // as a view's, a node's place in a list or scroll view is its own, not cut to what the list shows
                val b = if (scrolls) androidx.compose.ui.geometry.Rect(node.positionInWindow, node.size.toSize()) else node.boundsInWindow
                check("node '${label ?: "(clickable)"}'", Rect(b.left.toInt(), b.top.toInt(), b.right.toInt(), b.bottom.toInt()), scrolls)
            }
            val inScroll = scrolls || config.getOrNull(SemanticsActions.ScrollBy) != null
            node.children.forEach { visit(it, inScroll) }
        }
        fun visit(view: View, scrolls: Boolean) {
            if (view.visibility != View.VISIBLE) return
            // as Compose's test rules do, the pending layout is done before its nodes are read
            if (view is ViewRootForTest) visit(view.apply { measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode, scrolls)
            if (view.isClickable || (view is TextView && view.text.isNotBlank())) {
                val at = IntArray(2).also { view.getLocationInWindow(it) }
                val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
                check("${view.javaClass.simpleName} $id '${(view as? TextView)?.text ?: ""}'", Rect(at[0], at[1], at[0] + view.width, at[1] + view.height), scrolls)
            }
            val inScroll = scrolls || view is ScrollView || view is NestedScrollView || view is RecyclerView || view is AbsListView || view is ViewPager
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i), inScroll)
        }
        visit(window, false)
        return out
    }

    /** A finger's touch at the centre of the Compose node tagged or labelled [label]. */
    private fun touch(activity: Activity, label: String) {
        fun root(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        fun find(node: SemanticsNode): SemanticsNode? = node.takeIf {
            it.config.getOrNull(SemanticsProperties.TestTag) == label || it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == label } == true
        } ?: node.children.firstNotNullOfOrNull(::find)
        val compose = root(activity.window.decorView)!!.apply { measureAndLayoutForTest() }
        val at = find(compose.semanticsOwner.unmergedRootSemanticsNode)!!.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { compose.view.dispatchTouchEvent(MotionEvent.obtain(time, time, it, at.x, at.y, 0)) }
    }
}
