package com.cyvilio.native_tanktaler_android

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.splash.presentation.SplashActivity
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): the backend stand-in on a free loopback port, then SplashActivity
 * under Robolectric, following each activity the app opens until it is idle; for each it prints
 * the activity and the texts it shows and saves target/screens/NN-Activity.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram : CarBackendTest() {

    @Test
    fun start() {
        // surefire runs in build-tools/app: the screens go to the repository's target/
        val root = generateSequence(File("").absoluteFile) { it.parentFile }.first { File(it, "excluded-sources.txt").exists() }
        val dir = File(root, "target/screens").apply { mkdirs() }
        var activity: Activity = Screens.launch()
        for (n in 1..8) {
            val next = Screens.runUntilIdle(activity)
            val name = activity.javaClass.simpleName
            println("== $name")
            Screens.texts(activity).forEach { println("   $it") }
            Screens.savePng(activity, File(dir, "%02d-%s.png".format(n, name)))
            // an intent for another app (store, browser…) is printed, not followed
            if (next?.component == null) {
                next?.let { println("-> $it") }
                break
            }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
    }

    @After
    fun stop() = Screens.stop()
}

/** Drives the main looper and reads what a screen shows, for the start command and AppStartTest. */
object Screens {

    /**
     * Launches SplashActivity as the launcher would, after the app's androidx.startup initializers
     * (Koin, Firebase, analytics, location…): Robolectric creates the application but not the
     * manifest's content providers, so InitializationProvider is set up here (startShellApp).
     */
    fun launch(): Activity {
        // Crashlytics' handler ends the process when no handler stands behind it, and a late
        // failure of this app's background work would take the later test classes down: behind it
        // stands one that prints, as the JVM does.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                System.err.print("Exception in thread \"${thread.name}\" ")
                e.printStackTrace()
            }
        }
        startShellApp()
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    /** Stops the launched app's Koin, so that later tests may start their own. */
    fun stop() = stopKoin()

    /**
     * Runs the main looper (advancing its clock) while the app's background work goes on, until the
     * activity starts another one (returned), [done] holds, or its screen stays the same for a
     * second (null); ten seconds for the splash, whose screen stays the same while it registers
     * the guest and loads the start data, for as long as a loaded machine takes.
     */
    fun runUntilIdle(activity: Activity, timeoutMs: Long = 30_000, done: () -> Boolean = { false }): Intent? {
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        val end = System.currentTimeMillis() + timeoutMs
        var quietSince = System.currentTimeMillis()
        var last: List<String>? = null
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            app.nextStartedActivity?.let { return it }
            if (done()) return null
            val now = texts(activity)
            if (now != last) {
                last = now
                quietSince = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - quietSince > if (activity is SplashActivity) 10_000 else 1_000) {
                return null
            }
            Thread.sleep(20)
        }
        return null
    }

    /** The texts, content descriptions and test tags the activity's views and Compose nodes show. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(root: View): List<String> = mutableListOf<String>().also { collect(root, it) }

    /** The root views of the app's windows: the activities' and those their dialogs and sheets open. */
    @Suppress("UNCHECKED_CAST")
    fun windows(): List<View> = Class.forName("android.view.WindowManagerGlobal").let { type ->
        type.getDeclaredField("mViews").apply { isAccessible = true }.get(type.getMethod("getInstance").invoke(null)) as List<View>
    }.toList()

    private fun collect(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode, out)
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    private fun collect(node: SemanticsNode, out: MutableList<String>) {
        val config = node.config
        config.getOrNull(SemanticsProperties.TestTag)?.let { out += "[$it]" }
        config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
        config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { out += "($it)" }
        node.children.forEach { collect(it, out) }
    }

    /** The Compose semantics nodes an activity shows, in tree order. */
    fun nodes(activity: Activity): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        fun of(view: View): List<SemanticsNode> = (view as? ViewRootForTest)?.let { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { of(g.getChildAt(it)) } }
            ?: emptyList()
        return of(activity.window.decorView)
    }

    /** Runs the click action of the nearest clickable node around the first node showing [text]. */
    fun click(activity: Activity, text: String) = click(activity.window.decorView, text)

    fun click(window: View, text: String) {
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) node
            else node.children.firstNotNullOfOrNull { find(it) }
        fun root(view: View): SemanticsNode? = (view as? ViewRootForTest)?.semanticsOwner?.unmergedRootSemanticsNode
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        generateSequence(find(root(window)!!)) { it.parent }
            .first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Whether a view [which] accepts is laid out in [activity]'s window from now on, even if a later frame drops it. */
    fun laidOut(activity: Activity, which: (View) -> Boolean): () -> Boolean {
        fun find(view: View): Boolean = which(view) || (view is ViewGroup && (0 until view.childCount).any { find(view.getChildAt(it)) })
        val root = activity.window.decorView
        var seen = false
        root.viewTreeObserver.addOnGlobalLayoutListener { seen = seen || find(root) }
        return { seen || find(root) }
    }

    /** Draws the activity's window into a PNG. */
    fun savePng(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
