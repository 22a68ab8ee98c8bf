package com.cyvilio.native_tanktaler_android.main.common.navigation

/**
 * Each deep-link name handled by this tab maps to the route it opens.
 */
data class BottomNavigationItemWithDeepLinks(
    val bottomNavigationItem: BottomNavigationItem,
    val deepLinksAssigned: Map<String, String>
)
