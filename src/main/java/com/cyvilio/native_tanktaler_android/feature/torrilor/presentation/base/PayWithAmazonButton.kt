/*
 * Renders a flat, full-width, 40dp-high Material button on a light grey background with slightly
 * rounded corners. It shows a centered logo and a right-aligned arrow icon. The click handler and
 * enabled state are passed straight through from the caller.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.cyvilio.native_tanktaler_android.R

@Composable
fun PayWithAmazonButton(modifier: Modifier, onClick: () -> Unit, enabled: Boolean) {
    // Only the background is overridden, so content and disabled colors keep the Material
    // defaults.
    val baseColors = ButtonDefaults.buttonColors(
        backgroundColor = Color(0xFFE7E9EC),
    )
    // Both resting and pressed elevation are zero, so the button stays flat and casts no shadow
    // even while tapped.
    val elevations = ButtonDefaults.elevation(
        defaultElevation = 0.dp,
        pressedElevation = 0.dp,
    )
    val shape = RoundedCornerShape(3.dp)
    Button(
        modifier = modifier
            .fillMaxWidth()
            .height(40.dp),
        elevation = elevations,
        shape = shape,
        colors = baseColors,
        onClick = onClick,
        enabled = enabled,

        ) {
        // The button's content is laid out as a row, so a full-width Box is used to align each
        // child on its own: the logo at the center and the arrow at the end edge.
        Box(modifier = Modifier.fillMaxWidth()) {
            Image(
                painter = painterResource(id = R.drawable.exported_data_logo_payments_amazon_white),
                contentDescription = "Amazon Logo",
                modifier = Modifier.align(Alignment.Center),
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_torrilor_arrow_right),
                contentDescription = "Arrow",
                modifier = Modifier.align(Alignment.CenterEnd),
            )
        }

    }

}
