/*
 * Holds one shared composable lambda that shows the endlessly toggling animated vector from
 * AnimatedVectorDrawable.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import androidx.compose.runtime.Composable

internal object NearbyGasStationFabLambda {

    val instance: @Composable () -> Unit = {
        AnimatedVectorDrawable()
    }
}
