/*
 * Lists the five bottom-navigation destinations, each tying an item id to a selected-item id;
 * every entry passes the same resource id for both.
 */
package com.cyvilio.native_tanktaler_android.view.main.bottomNavigation

import com.cyvilio.native_tanktaler_android.R

enum class MainNavigationDestination(val itemId: Int, val selectedItemId: Int) {
    MAP(R.id.home_map, R.id.home_map),
    EVENTS(R.id.home_events, R.id.home_events),
    CAR_DETAILS(R.id.home_car_details, R.id.home_car_details),
    PROFILE(R.id.home_profile, R.id.home_profile),
    LOYALTY(R.id.home_loyalty, R.id.home_loyalty)
}
