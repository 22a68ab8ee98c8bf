/*
 * Keeps the bottom-bar tab list in Compose state and rebuilds it whenever the shared observables
 * emit an event. A rebuild reads Session.hideHistory, stores a new Navigation and then calls
 * onNavigationChanged. The collection starts in init on Dispatchers.Main.immediate and lasts while
 * the events flow keeps emitting.
 */
package com.cyvilio.native_tanktaler_android.main.common.navigation

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Observables
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.NotificationBadgeProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NavigationState(
    private val notificationBadgeProvider: NotificationBadgeProvider,
    private val observables: Observables
) {

    /**
     * The initial list is Map, Profile, News, without History, until the first rebuild.
     */
    @Suppress("PrivatePropertyName")
    private val navigationState = mutableStateOf(
        Navigation(
            listOf(
                BottomNavigationItem.Map,
                BottomNavigationItem.Profile,
                BottomNavigationItem.News
            )
        )
    )

    @Suppress("unused")
    val navigationStateRef: State<Navigation> = navigationState

    var onNavigationChanged: (() -> Unit)? = null

    init {
        CoroutineScope(Dispatchers.Main.immediate).launch {
            observables.events.collect {
                updateNavigationItems()
            }
        }
    }

    fun updateNavigationItems() {
        val items = mutableListOf<BottomNavigationItem>()
        items.add(BottomNavigationItem.Map)
        // With hideHistory false, the order becomes Map, History, Profile, News.
        if (!Session.hideHistory) {
            items.add(BottomNavigationItem.History)
        }
        items.add(BottomNavigationItem.Profile)
        items.add(BottomNavigationItem.News)

        navigationState.value = navigationState.value.copy(navigationItems = items)
        // The listener runs only after the state already holds the new list.
        onNavigationChanged?.invoke()
    }
}
