/*
 * Hosts the bottom-bar composable inside a classic Android view, with Compose state properties
 * that the owning code sets to drive it. Content shows the bar only while bottomBarState is true,
 * animating it in and out, and passes on the selected destination and click callback.
 */
package com.cyvilio.native_tanktaler_android.view.main.bottomNavigation

import android.content.Context
import android.util.AttributeSet

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView

class MainBottomNavigationView(
    context: Context,
    attributeSet: AttributeSet?
) : AbstractComposeView(context, attributeSet) {

    var navigation by mutableStateOf(MainNavigation(MainBottomNavigationMode.DEFAULT, listOf()))
    var selectedItem by mutableStateOf(MainNavigationDestination.MAP)
    var onItemSelected by mutableStateOf({ _: MainNavigationDestination -> })
    var bottomBarState by mutableStateOf(true)

    @Composable
    override fun Content() {
        AnimatedVisibility(visible = bottomBarState) {
            // No model or badge provider is passed here, so both come from the Koin lookups in the
            // parameter defaults.
            MainBottomNavigation(selectedItem, onItemSelected)
        }
    }
}
