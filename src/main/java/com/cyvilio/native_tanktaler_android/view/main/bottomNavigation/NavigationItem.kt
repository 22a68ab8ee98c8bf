/*
 * Defines each bottom-navigation entry as a singleton that pairs a destination with a normal and a
 * selected drawable. MainViewModel picks which of these to show. Three entries share the
 * CAR_DETAILS destination and differ only in their icons, so the car tab changes its look in
 * follow-me and incognito mode while mapping to the same destination.
 */
package com.cyvilio.native_tanktaler_android.view.main.bottomNavigation

import com.cyvilio.native_tanktaler_android.R

/**
 * The properties are var, so changing one object's field is seen by every list holding that
 * singleton.
 */
sealed class NavigationItem(
    var destination: MainNavigationDestination,
    var iconResId: Int,
    var selectedIconResId: Int
) {

    object Map: NavigationItem(
        MainNavigationDestination.MAP,
        R.drawable.bottom_navigation_icon_map,
        R.drawable.bottom_navigation_icon_map_selected
    )

    object Events: NavigationItem(
        MainNavigationDestination.EVENTS,
        R.drawable.bottom_navigation_icon_events,
        R.drawable.bottom_navigation_icon_events_selected
    )

    object CarDetails: NavigationItem(
        MainNavigationDestination.CAR_DETAILS,
        R.drawable.bottom_navigation_icon_car_details,
        R.drawable.bottom_navigation_icon_car_details_selected
    )

    object CarDetailsFollowMe: NavigationItem(
        MainNavigationDestination.CAR_DETAILS,
        R.drawable.bottom_navigation_icon_vehicle_followme,
        R.drawable.bottom_navigation_icon_vehicle_followme_selected
    )

    object CarDetailsIncognito: NavigationItem(
        MainNavigationDestination.CAR_DETAILS,
        R.drawable.bottom_navigation_icon_vehicle_incognito,
        R.drawable.bottom_navigation_icon_vehicle_incognito_selected
    )

    object Profile: NavigationItem(
        MainNavigationDestination.PROFILE,
        R.drawable.bottom_navigation_icon_profile,
        R.drawable.bottom_navigation_icon_profile_selected
    )

    object Loyalty: NavigationItem(
        MainNavigationDestination.LOYALTY,
        R.drawable.bottom_navigation_icon_loyalty,
        R.drawable.bottom_navigation_icon_loyalty_selected
    )
}
