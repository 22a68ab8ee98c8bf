/*
 * Sealed root type for every argument object that MapArgsNavigator passes to collectors of its
 * args flow.
 */
package com.cyvilio.native_tanktaler_android.feature.map.nav

sealed class MapAndroidNavigatorArgs
