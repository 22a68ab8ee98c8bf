package com.cyvilio.native_tanktaler_android

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.SavedStateHandle
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.NotificationBadgeProvider
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.VisibleBadge
import com.cyvilio.native_tanktaler_android.feature.news.domain.usecase.ObserveNewsUseCase
import com.cyvilio.native_tanktaler_android.feature.news.domain.usecase.SetNewsReadByIdUseCase
import com.cyvilio.native_tanktaler_android.view.CarBackend
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.error.NoBeanDefFoundException
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start: MainApplication and its initializers, the splash, then the main shell. Drawn
 * with native graphics like the start command, which also gives the started app's process-wide
 * state (Koin, analytics, Core) a Robolectric sandbox of its own, apart from the other tests'.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest : CarBackendTest() {

    @After
    fun stop() = Screens.stop()

    @Test
    fun splashRegistersTheGuestAndOpensTheMainShellWithItsTabsAndBadges() {
        val splash = Screens.launch()

        val next = Screens.runUntilIdle(splash)

        // the guest was registered at the stand-in and its token is the session's
        assertNotNull(CarBackend.backend.userIdForToken(Session.authToken))
        assertTrue(Session.isGuest)
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        Screens.runUntilIdle(main)
        val shown = Screens.texts(main)
        listOf("[Map_Bottom_Nav]", "[Profile_Bottom_Nav]", "[News_Bottom_Nav]").forEach {
            assertTrue("$it in $shown", it in shown)
        }

        // the stand-in's news are unread: the news tab carries the campaign badge until they are read
        val badges = GlobalContext.get().get<NotificationBadgeProvider>().badges
        awaitOnMain("the campaign badge") { VisibleBadge.CampaignBadge in badges.value }
        runBlocking(Dispatchers.IO) {
            val read = GlobalContext.get().get<SetNewsReadByIdUseCase>()
            GlobalContext.get().get<ObserveNewsUseCase>()().first().forEach { read.setNewsRead(it.id) }
        }
        awaitOnMain("the badge to go") { VisibleBadge.CampaignBadge !in badges.value }

        // a tap on the News tab, as a finger gives it, opens the news screen
        fun root(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        fun find(node: SemanticsNode): SemanticsNode? = node.takeIf { it.config.getOrNull(SemanticsProperties.TestTag) == "News_Bottom_Nav" }
            ?: node.children.firstNotNullOfOrNull(::find)
        val compose = root(main.window.decorView)!!
        val tab = find(compose.semanticsOwner.unmergedRootSemanticsNode)!!.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { compose.view.dispatchTouchEvent(MotionEvent.obtain(time, time, it, tab.x, tab.y, 0)) }
        Screens.runUntilIdle(main)
        assertTrue(Screens.texts(main).toString(), "News" in Screens.texts(main))

        // every Koin definition finds the definitions it needs
        val koin = GlobalContext.get()
        val unbound = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct().mapNotNull { definition ->
            runCatching { koin.get<Any>(definition.primaryType, definition.qualifier) { parametersOf(SavedStateHandle()) } }
                .exceptionOrNull()?.let { generateSequence(it) { e -> e.cause }.last() as? NoBeanDefFoundException }
                ?.let { "${definition.primaryType.simpleName}: ${it.message}" }
        }
        assertTrue(unbound.joinToString("\n"), unbound.isEmpty())
    }
}
