/*
 * Maps each top-level destination to its route string, which bottom-bar tabs open through their
 * feature.
 */
package com.cyvilio.native_tanktaler_android.main.common.navigation

sealed class MainFeature(
    val route: String
) {
    data object History : MainFeature(route = "history")

    data object News : MainFeature(route = "news")

    data object Map : MainFeature(route = "map")

    data object Profile : MainFeature(route = "profile")
}
