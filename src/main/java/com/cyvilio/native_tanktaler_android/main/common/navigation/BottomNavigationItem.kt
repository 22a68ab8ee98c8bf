/*
 * Describes each bottom-bar tab: its icon and title resources, the MainFeature whose route it
 * opens, and the name sent for tracking. The set of subclasses is closed, so a when over them
 * covers exactly History, News, Map and Profile.
 */
package com.cyvilio.native_tanktaler_android.main.common.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.cyvilio.native_tanktaler_android.R

sealed class BottomNavigationItem(
    @DrawableRes val iconResId: Int,
    @StringRes val titleResId: Int,
    val feature: MainFeature,
    val trackingName: String
) {
    data object History : BottomNavigationItem(
        iconResId = R.drawable.ic_history,
        titleResId = R.string.navigation_item_history,
        feature = MainFeature.History,
        trackingName = "History_Bottom_Nav"
    )

    data object News : BottomNavigationItem(
        iconResId = R.drawable.ic_news,
        titleResId = R.string.navigation_item_news,
        feature = MainFeature.News,
        trackingName = "News_Bottom_Nav"
    )

    data object Map : BottomNavigationItem(
        iconResId = R.drawable.ic_overview,
        titleResId = R.string.navigation_item_map,
        feature = MainFeature.Map,
        trackingName = "Map_Bottom_Nav"
    )

    data object Profile : BottomNavigationItem(
        iconResId = R.drawable.ic_profile,
        titleResId = R.string.navigation_item_profile,
        feature = MainFeature.Profile,
        trackingName = "Profile_Bottom_Nav"
    )
}
