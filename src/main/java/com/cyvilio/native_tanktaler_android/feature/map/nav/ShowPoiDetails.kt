/*
 * Navigation argument object without fields, emitted through MapArgsNavigator.
 */
package com.cyvilio.native_tanktaler_android.feature.map.nav

object ShowPoiDetails : MapAndroidNavigatorArgs()
