/*
 * Common base type for navigation targets such as MainRouteNav.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base

abstract class RouteNavigator
