/*
 * Navigation argument object that carries no data, used with MapArgsNavigator.
 */
package com.cyvilio.native_tanktaler_android.feature.map.nav

object ShowEasyPark : MapAndroidNavigatorArgs()
