/*
 * Shows a payment-processing state that fills the screen and can scroll vertically: a looping
 * Lottie animation above a headline message, centered in a box. The animation is loaded from a raw
 * resource and driven by an endless progress state. Dynamic properties recolor every layer with
 * the theme's primary text color, so the graphic matches the message below it.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.modern

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import com.cyvilio.native_tanktaler_android.feature.torrilor.R
import com.cyvilio.ui_library.compose.theme.RydTheme

object ComposableSingletonsPaymentProcessingScreenKt {
    /**
     * The bottom padding is four theme spacing units, which lifts the centered content above the
     * screen's lower edge.
     */
    val processingContent: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = RydTheme.dimensions.spacing * 4),
            contentAlignment = Alignment.Center
        ) {
            // Tint every layer of the animation with the primary text color
            val colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                RydTheme.colors.textPrimary.toArgb(),
                BlendModeCompat.SRC_IN
            )
            // The "**" keypath matches every layer, so the color filter applies to the whole
            // animation.
            val dynamicProperties = rememberLottieDynamicProperties(
                rememberLottieDynamicProperty(LottieProperty.COLOR_FILTER, colorFilter, "**")
            )
            // The composition is null until the raw resource loads, so nothing is drawn at first.
            val composition by rememberLottieComposition(
                LottieCompositionSpec.RawRes(R.raw.technician_payment)
            )
            // A speed of 0.5f plays at half the authored rate, so a 2-second clip takes 4 seconds
            // per loop, and IterateForever restarts it with no end.
            val progressState = animateLottieCompositionAsState(
                composition,
                speed = 0.5f,
                iterations = LottieConstants.IterateForever
            )
            Column(
                modifier = Modifier.padding(horizontal = RydTheme.dimensions.grid.medium),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Progress is passed as a lambda, so the value is read only when the animation
                // needs it and per-frame changes do not recompose this column.
                LottieAnimation(
                    composition = composition,
                    progress = { progressState.progress },
                    modifier = Modifier.size(260.dp),
                    dynamicProperties = dynamicProperties
                )
                // The text uses the same textPrimary color as the animation's tint.
                Text(
                    text = stringResource(R.string.payment_processing_text),
                    color = RydTheme.colors.textPrimary,
                    style = RydTheme.typography.headline
                )
            }
        }
    }
}
