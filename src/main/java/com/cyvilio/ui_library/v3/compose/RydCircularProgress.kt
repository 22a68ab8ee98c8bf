/*
 * Two Material 3 circular progress indicators that share one stroke width, round caps and the fill
 * and track colors of RydCircularProgressColors. RydCircularProgress only forwards these settings.
 * RydAnimatedCircularProgress reads the progress lambda on each recomposition and clamps the value
 * to 0..1. A LaunchedEffect copies that value into a remembered target, animateFloatAsState
 * follows the target, and the indicator draws the animated value.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Passes no progress value, so the indicator spins indefinitely.
 */
@Composable
public fun RydCircularProgress(
    modifier: Modifier = Modifier,
    colors: RydCircularProgressColors = RydCircularProgressDefaults.colors(),
) {
    CircularProgressIndicator(
        modifier = modifier,
        color = colors.fill,
        strokeWidth = RydCircularProgressDefaults.strokeWidth,
        trackColor = colors.background,
        strokeCap = StrokeCap.Round,
    )
}

@Composable
public fun RydAnimatedCircularProgress(
    progressStateHolder: () -> Float,
    modifier: Modifier = Modifier,
    colors: RydCircularProgressColors = RydCircularProgressDefaults.colors(),
) {
    // The direction flag and the target are changed together in the effect below, so the next
    // recomposition picks tween or snap from the new direction; for example, 0.4 to 0.7 sets the
    // flag and animates, and 0.7 to 0.2 clears it and snaps.
    val isProgressIncrementing = remember { mutableStateOf(false) }
    val targetProgress = remember { mutableFloatStateOf(0f) }
    // Increases are animated, decreases jump straight to the new value.
    val animatedProgress by animateFloatAsState(
        label = "progressAnimation",
        targetValue = targetProgress.floatValue,
        animationSpec = if (isProgressIncrementing.value) tween(easing = FastOutSlowInEasing) else snap()
    )

    val lifecycleOwner = LocalLifecycleOwner.current
    // Out-of-range input is clamped, so 1.3 becomes 1 and -0.5 becomes 0.
    val clampedProgress = progressStateHolder().coerceIn(0f, 1f)

    // Restarts only when the clamped value or the lifecycle owner changes; since the target starts
    // at 0, a first value of 0.5 animates up from empty.
    LaunchedEffect(lifecycleOwner, clampedProgress) {
        isProgressIncrementing.value = clampedProgress > targetProgress.floatValue
        targetProgress.floatValue = clampedProgress
    }

    CircularProgressIndicator(
        modifier = modifier,
        progress = { animatedProgress },
        color = colors.fill,
        strokeWidth = RydCircularProgressDefaults.strokeWidth,
        trackColor = colors.background,
        strokeCap = StrokeCap.Round,
    )
}
