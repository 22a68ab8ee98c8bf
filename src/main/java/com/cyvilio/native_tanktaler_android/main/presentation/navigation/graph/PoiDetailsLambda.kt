/*
 * Shows the station details screen; the animation scope and back stack entry fit the navigation
 * signature but are not passed on.
 */
package com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.PoiDetailsScreen

internal val PoiDetailsLambda: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
    { PoiDetailsScreen() }
