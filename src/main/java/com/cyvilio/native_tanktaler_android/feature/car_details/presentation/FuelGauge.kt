/*
 * Draws a fuel gauge by layering a tinted needle icon over a background image inside a fixed
 * 140×55 dp box. The needle's angle comes directly from the percent argument.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R

@Composable
fun FuelGauge(percent: Double, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.size(140.dp, 55.dp)
    ) {
        Image(
            painter = painterResource(id = R.drawable.fuel_gauge),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
        )
        // The needle is 34 dp tall, aligned to the bottom and pushed 13 dp further down. Rotation
        // pivots on the centre of the icon, so this offset places the pivot near the box's lower
        // edge. For example, percent = 50 gives 0.5 × 180 − 180 = −90 degrees. The value is not
        // clamped.
        Icon(
            painter = painterResource(id = R.drawable.fuel_gauge_needle),
            contentDescription = null,
            modifier = Modifier
                .size(140.dp, 34.dp)
                .align(Alignment.BottomCenter)
                .offset(y = 13.dp)
                // 0..100 % maps to a needle rotation of -180..0 degrees
                .rotate(percent.toFloat() / 100f * 180 - 180),
            tint = Color(0xFFF5A623)
        )
    }
}
