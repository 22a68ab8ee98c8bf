/*
 * Draws the splash screen: a centred logo, a circular progress indicator at the bottom, and an
 * error dialog that is visible only when preloading has failed. Progress is held locally and set
 * from the preloading state whenever that state changes, so the indicator reaches full on success.
 * Entering and leaving composition are reported to the caller as launch and dispose intents. The
 * dialog's button sends a retry intent.
 */
package com.cyvilio.native_tanktaler_android.splash.presentation.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.presentation.model.PreloadingUIState
import com.cyvilio.native_tanktaler_android.splash.presentation.intent.SplashIntent
import com.cyvilio.ui_library.compose.RydDialog
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.v3.compose.RydAnimatedCircularProgress

@Composable
fun SplashScreen(
    preloadingUIState: PreloadingUIState,
    onIntent: (SplashIntent) -> Unit
) {
    // Kept across recompositions so the indicator does not reset when the parent recomposes this
    // screen.
    val fakeProgressState = remember { mutableFloatStateOf(0f) }
    // Re-runs on each new preloading state; for example, Trying with progress 0.4 sets 0.4, then
    // Success sets 1.
    LaunchedEffect(preloadingUIState) {
        // A failure keeps the last shown progress
        fakeProgressState.floatValue = when (preloadingUIState) {
            PreloadingUIState.Success -> 1f
            PreloadingUIState.Failed -> fakeProgressState.floatValue
            is PreloadingUIState.Trying -> preloadingUIState.progress
        }
    }
    // A constant key runs this once per time the screen enters composition: OnLaunch is sent when
    // it enters and OnDispose once when it leaves.
    DisposableEffect(true) {
        onIntent(SplashIntent.OnLaunch)
        onDispose {
            onIntent(SplashIntent.OnDispose)
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(RydTheme.colorTokens.global.background, RectangleShape)
            .safeDrawingPadding()

    ) {
        // With no content description, accessibility services skip the logo.
        Image(
            painter = painterResource(id = R.drawable.ic_logo_tanktaler),
            modifier = Modifier.align(Alignment.Center),
            contentDescription = null
        )
        // The value is read through a lambda, so the read happens inside the indicator rather than
        // in this function.
        RydAnimatedCircularProgress(
            progressStateHolder = { fakeProgressState.floatValue },
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(vertical = RydTheme.dimensions.grid.medium)
                .size(48.dp)
        )
        // Always in the tree but visible only while the state is Failed, with back-press and
        // outside-tap dismissal turned off, leaving the retry button as its action.
        RydDialog(
            message = stringResource(id = R.string.splash_error_description),
            onPrimaryButtonClick = { onIntent(SplashIntent.OnRetry) },
            buttonText = stringResource(id = R.string.splash_error_primary),
            title = stringResource(id = R.string.splash_error_headline),
            visible = (preloadingUIState is PreloadingUIState.Failed),
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    }
}
