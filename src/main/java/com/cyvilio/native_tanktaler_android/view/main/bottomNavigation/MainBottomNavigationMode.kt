/*
 * Modes of the main bottom bar; only INCOGNITO changes its colours.
 */
package com.cyvilio.native_tanktaler_android.view.main.bottomNavigation

enum class MainBottomNavigationMode {
    INIT,
    DEFAULT,
    FOLLOW_ME,
    INCOGNITO,
    APP_ONLY;
}
