/*
 * One route to open, with an optional untyped value passed alongside it.
 */
package com.cyvilio.native_tanktaler_android.main.common.navigation

data class NavigationRequest<T>(
    val route: String,
    val extraParam: Any?
)
