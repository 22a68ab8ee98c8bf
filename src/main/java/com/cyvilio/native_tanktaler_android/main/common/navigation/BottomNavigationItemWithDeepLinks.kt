package com.cyvilio.native_tanktaler_android.main.common.navigation

/**
 * Each key pattern maps to the list of deep-link patterns handled by this tab.
 */
data class BottomNavigationItemWithDeepLinks(
    val bottomNavigationItem: BottomNavigationItem,
    val deepLinksAssigned: Map<Regex, List<Regex>>
)
