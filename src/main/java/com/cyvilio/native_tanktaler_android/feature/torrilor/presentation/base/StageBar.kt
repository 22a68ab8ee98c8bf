/*
 * Draws a horizontal progress bar for a multi-step flow. StageBar picks either one animated
 * first-step indicator or a row of step segments, and each segment is a line with a circle at its
 * start. Every child gets weight 1f, so the children share the caller's width evenly. Primary
 * colour marks done or current steps and background colour marks the rest; the only animation is
 * the looping Lottie clip.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * currentStep counts from 1. With numberOfSteps = 4 and currentStep = 3, steps 1 and 2 are active
 * and step 3 is highlighted. When currentStep equals numberOfSteps, every segment is active and
 * none is highlighted.
 */
@Composable
fun StageBar(
    modifier: Modifier,
    numberOfSteps: Int,
    currentStep: Int
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // On the first step a single animated indicator replaces the step list
        if (currentStep == 1) {
            FirstStepIndicator(modifier = Modifier.weight(1f))
        } else {
            // The range stops before numberOfSteps, so there are numberOfSteps - 1 segments, and a
            // count of 1 or less leaves the row empty.
            for (step in 1 until numberOfSteps)
                StageBarStep(
                    modifier = Modifier.weight(1f),
                    isActive = step < currentStep,
                    isHighlighted = step == currentStep
                )
        }
    }
}

@Composable
fun StageBarStep(
    modifier: Modifier,
    isActive: Boolean,
    isHighlighted: Boolean
) {
    // A highlighted step gets a primary ring with a background line and fill, while an active step
    // is primary throughout.
    val activeColor = if (isActive || isHighlighted) RydTheme.colors.primary else RydTheme.colors.background
    val dividerColor = if (isActive) RydTheme.colors.primary else RydTheme.colors.background
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Drawn before the circle, so the circle covers the start of the line.
        Divider(
            modifier = Modifier.align(Alignment.CenterStart),
            color = dividerColor,
            thickness = 2.dp
        )
        Canvas(
            modifier = Modifier
                .size(16.dp)
                .align(Alignment.CenterStart)
                .border(
                    width = 2.dp,
                    color = activeColor,
                    shape = CircleShape
                )
        ) {
            // The radius is in pixels and the circle is centred on the 16dp canvas.
            drawCircle(
                color = dividerColor,
                radius = 16f
            )
        }
    }
}

@Composable
fun FirstStepIndicator(
    modifier: Modifier
) {
    val colorPrimary = RydTheme.colors.primary
    val colorBackground = RydTheme.colors.background
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The raw resource loads asynchronously. The looping progress drives a clip squeezed into
        // a 2dp strip across the full width.
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.animation_ph_torrilor_stage_bar))
        val progress by animateLottieCompositionAsState(
            composition = composition,
            iterations = LottieConstants.IterateForever
        )
        LottieAnimation(
            composition = composition,
            progress = progress,
            modifier = Modifier
                .height(2.dp)
                .fillMaxWidth()
                .align(Alignment.Center)
        )
        // The start ring always has a primary border and a background fill, like a highlighted
        // step, but it is 15dp across.
        Canvas(
            modifier = Modifier
                .size(15.dp)
                .align(Alignment.CenterStart)
                .border(
                    width = 2.dp,
                    color = colorPrimary,
                    shape = CircleShape
                )
        ) {
            drawCircle(
                color = colorBackground,
                radius = 15f
            )
        }
    }
}
