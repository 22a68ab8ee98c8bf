/*
 * Holds the ordered list of tabs shown in the bottom bar.
 */
package com.cyvilio.native_tanktaler_android.main.common.navigation

data class Navigation(
    val navigationItems: List<BottomNavigationItem>
)
