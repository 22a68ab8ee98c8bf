/*
 * Draws a 48 dp icon that spins without end inside a centred box. An infinite transition animates
 * a float from 0 to 360. The image reads that float in its graphics layer, so the icon turns once
 * every 2000 ms.
 */
package com.cyvilio.ui_library.compose

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyvilio.ui_library.R

@Composable
internal fun LoadingDialogContent() {

    val infiniteTransition = rememberInfiniteTransition(
        label = "infiniteTransition"
    )

    // Linear easing keeps the speed at a steady 180 degrees per second, so 500 ms into a cycle the
    // angle is 90. With Restart, the jump from 360 back to 0 cannot be seen, because both angles
    // give the same orientation.
    val angle: Float by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2000, delayMillis = 0, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "angleInfiniteTransition"
    )

    Box(contentAlignment = Alignment.Center) {
        // Crop scales the drawable to fill the 48 dp square and cuts off any part that overflows
        // when its aspect ratio differs.
        Image(
            painterResource(
                id = R.drawable.ic_ryd_sync_gray,
            ),
            contentDescription = "image",
            modifier = Modifier
                .size(48.dp)
                .graphicsLayer {
                    // The angle is read inside the graphicsLayer block, so each frame only updates
                    // the layer and does not recompose the Image.
                    rotationZ = angle
                },
            contentScale = ContentScale.Crop,
        )
    }
}
