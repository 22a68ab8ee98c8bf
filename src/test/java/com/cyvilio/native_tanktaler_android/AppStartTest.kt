package com.cyvilio.native_tanktaler_android

import androidx.lifecycle.SavedStateHandle
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.NotificationBadgeProvider
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.VisibleBadge
import com.cyvilio.native_tanktaler_android.feature.news.domain.usecase.ObserveNewsUseCase
import com.cyvilio.native_tanktaler_android.feature.news.domain.usecase.SetNewsReadByIdUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.error.NoBeanDefFoundException
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendStub

/**
 * The app's start: MainApplication and its initializers, the splash, then the main shell. Drawn
 * with native graphics like the start command, which also gives the started app's process-wide
 * state (Koin, analytics, Core) a Robolectric sandbox of its own, apart from the other tests'.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @After
    fun stop() = Screens.stop()

    @Test
    fun splashRegistersTheGuestAndOpensTheMainShellWithItsTabsAndBadges() {
        val splash = Screens.launch()

        val next = Screens.runUntilIdle(splash)

        // the guest was registered at the stand-in and its token is the session's
        assertNotNull(backend.userIdForToken(Session.authToken))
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

        // every Koin definition finds the definitions it needs
        val koin = GlobalContext.get()
        val unbound = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct().mapNotNull { definition ->
            runCatching { koin.get<Any>(definition.primaryType, definition.qualifier) { parametersOf(SavedStateHandle()) } }
                .exceptionOrNull()?.let { generateSequence(it) { e -> e.cause }.last() as? NoBeanDefFoundException }
                ?.let { "${definition.primaryType.simpleName}: ${it.message}" }
        }
        assertTrue(unbound.joinToString("\n"), unbound.isEmpty())
    }

    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = BackendStub.start(0)
            System.setProperty("ryd.backend.url", backend.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
