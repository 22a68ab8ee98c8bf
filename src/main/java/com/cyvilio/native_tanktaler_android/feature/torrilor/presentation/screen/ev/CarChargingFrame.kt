/*
 * Plays the plug-in animation from a raw resource in a loop, in a full-width area 160 dp high.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyvilio.native_tanktaler_android.R

/**
 * The looping plugged-in car shown while a charge runs.
 */
@Composable
fun CarChargingFrame() {
    // Null until the raw resource has been parsed; the loaded composition is remembered across
    // recompositions.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.ev_card_plug_in))
    // The fixed height keeps the space taken while the composition is still null.
    LottieAnimation(
        composition = composition,
        iterations = LottieConstants.IterateForever,
        modifier = Modifier.fillMaxWidth().height(160.dp),
    )
}
