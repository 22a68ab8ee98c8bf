/*
 * Navigation target for the "main" route, optionally carrying a deep link.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base

data class MainRouteNav(
    val route: String = "main",
    val deepLink: String? = null
) : RouteNavigator()
