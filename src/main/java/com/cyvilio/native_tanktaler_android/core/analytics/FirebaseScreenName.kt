/*
 * Screen names for logScreenView; each screenName is sent as the screen_name parameter with its
 * casing as written.
 */
package com.cyvilio.native_tanktaler_android.core.analytics

enum class FirebaseScreenName(val screenName: String) {
    EASY_PARK_TERMS("EasyParkTerms"),
    EASY_PARK_SETTINGS("EasyParkSettings"),
    EASY_PARK_PARKING("EasyParkParking"),
    MAIN_MAP("main_map"),
    MAIN_HISTORY("main_history"),
    MAIN_CAR("main_car"),
    MAIN_PROFILE("main_profile"),
    MAIN_CAMPAIGNS("main_campaigns"),
}
