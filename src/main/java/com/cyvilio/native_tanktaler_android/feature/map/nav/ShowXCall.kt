/*
 * Singleton navigation argument with no payload, for the MapArgsNavigator flow.
 */
package com.cyvilio.native_tanktaler_android.feature.map.nav

object ShowXCall : MapAndroidNavigatorArgs()
