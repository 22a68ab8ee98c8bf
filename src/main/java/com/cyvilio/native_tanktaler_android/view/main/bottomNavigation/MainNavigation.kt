/*
 * Pairs the chosen bottom-navigation mode with the items shown for it.
 */
package com.cyvilio.native_tanktaler_android.view.main.bottomNavigation

data class MainNavigation(
    val mainBottomNavigationMode: MainBottomNavigationMode,
    val navigationItems: List<NavigationItem>,
)
