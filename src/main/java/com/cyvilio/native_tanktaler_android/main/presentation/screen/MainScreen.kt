/*
 * Builds the root screen: it turns the incoming link string into a starting tab and a start route,
 * then lays out a themed Scaffold with the bottom navigation bar and the RydApp content. The bar
 * and the content share one NavHostController and one ViewModelStoreOwner, so tab selection and
 * destination changes act on the same back stack and the same view models. A rydapp link is first
 * reduced to its host name, and it is kept only if DeepLinkHost knows the host and the host is
 * enabled. A string that matches no item falls back to an alias or to the map route.
 */
package com.cyvilio.native_tanktaler_android.main.presentation.screen

import android.net.Uri
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.rememberNavController
import com.cyvilio.native_tanktaler_android.core.common.deepLink.DeepLinkHost
import com.cyvilio.native_tanktaler_android.core.presentation.screen.DeepLinkViewModel
import com.cyvilio.native_tanktaler_android.main.common.navigation.BottomNavigationItem
import com.cyvilio.native_tanktaler_android.main.presentation.navigation.RydApp
import com.cyvilio.native_tanktaler_android.main.presentation.state.MainAppState
import com.cyvilio.ui_library.compose.theme.PrimaryOverlay
import com.cyvilio.ui_library.compose.theme.MobileAppTheme
import com.cyvilio.ui_library.compose.theme.RydTheme
import org.koin.androidx.compose.koinViewModel

/**
 * The opt-in is needed for testTagsAsResourceId, which is set in the Scaffold semantics.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MainScreen(
    deepLinkViewModel: DeepLinkViewModel = koinViewModel(),
    mainViewModel: MainViewModel,
    state: String,
    mainAppState: MainAppState
) {
    val navController = rememberNavController()

    // Captured here because the bottomBar slot provides it again, so view models resolved inside
    // BottomNavigation come from the same store as those handed to RydApp.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }

    // A string without the rydapp prefix is used unchanged as the lookup key below. A rydapp link
    // is replaced by its host name, or by an empty string when the host is unknown or disabled,
    // and the empty string then only matches an item that assigns the empty key.
    var deepLinkToStart = state
    if (state.startsWith("rydapp://")) {
        // check if link has correct host and valid
        // if it is valid - let's proceed
        val hostName = Uri.parse(state).host
        val host = DeepLinkHost.entries.find { it.hostName == hostName }
        deepLinkToStart = if (host != null && DeepLinkViewModel.isHostEnabled(host)) host.hostName else ""
    }

    // bottom navigation item to select and the route to open first
    val initialNavigationPoint: Pair<BottomNavigationItem, String> = if (state.isNotEmpty()) {
        val matchingItem = deepLinkViewModel.navigationItems
            .firstOrNull { it.deepLinksAssigned.containsKey(deepLinkToStart) }
        if (matchingItem != null) {
            // The !! relies on containsKey having just matched the same key.
            matchingItem.bottomNavigationItem to matchingItem.deepLinksAssigned[deepLinkToStart]!!
        } else {
            // Aliases are looked up with the raw state, not the reduced host, so a link that
            // matches no item and has no alias opens the Map tab at route map.
            val alias = deepLinkViewModel.aliases[state]
            BottomNavigationItem.Map to (alias ?: "map")
        }
    } else {
        BottomNavigationItem.Map to "map"
    }

    MobileAppTheme {
        Scaffold(modifier = Modifier
            .fillMaxSize()
            .semantics {
                // Exposes test tags as resource ids so UI automation tools can find composables.
                testTagsAsResourceId = true
            },
            bottomBar = {
                CompositionLocalProvider(LocalViewModelStoreOwner provides viewModelStoreOwner) {
                    BottomNavigation(
                        deepLinkItems = deepLinkViewModel.navigationItems,
                        preselectedItem = initialNavigationPoint.first,
                        // The tab's route goes through the app navigator, which RydApp follows
                        onItemSelected = { item -> mainViewModel.navigator.navigateTo(item.bottomNavigationItem.feature.route) },
                        model = mainViewModel,
                        navHostController = navController,
                    )
                }
            },
            containerColor = if (mainAppState.useModernTheme) {
                RydTheme.colorTokens.global.foreground
            } else {
                PrimaryOverlay.colors.surface
            }) { innerPadding ->
            RydApp(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .consumeWindowInsets(paddingValues = innerPadding),
                deepLinkViewModel = deepLinkViewModel,
                mainViewModel = mainViewModel,
                viewModelStoreOwner = viewModelStoreOwner,
                startRoute = initialNavigationPoint.second,
                deepLink = state,
                navHostController = navController,
                mainAppState = mainAppState
            )
        }
    }
}
