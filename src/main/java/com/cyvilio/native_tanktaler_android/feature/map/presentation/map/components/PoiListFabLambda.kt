/*
 * Holds one shared composable lambda that draws the static ic_fuel_price drawable, with no
 * animation or state.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.RydTheme

internal object PoiListFabLambda {

    /**
     * The tint uses the same theme colour as AnimatedVectorIcon, so this static icon and the
     * animated one are coloured alike under any theme.
     */
    val instance: @Composable () -> Unit = {
        Image(
            painterResource(id = R.drawable.ic_fuel_price),
            contentDescription = "",
            colorFilter = ColorFilter.tint(RydTheme.colors.iconTint)
        )
    }
}
