/*
 * Registers the splash destination under the "splash" route, giving the screen the current
 * preloading state and a callback for its intents.
 */
package com.cyvilio.native_tanktaler_android.splash.presentation.navigation.graph

import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.cyvilio.native_tanktaler_android.splash.presentation.intent.SplashIntent
import com.cyvilio.native_tanktaler_android.splash.presentation.screen.SplashScreen
import com.cyvilio.native_tanktaler_android.splash.presentation.state.SplashUiState

fun NavGraphBuilder.addSplashGraph(
    splashUiState: State<SplashUiState>,
    onIntent: (SplashIntent) -> Unit
) {
    composable(
        "splash"
    ) {
        // Reading value inside the destination makes it recompose whenever the held state changes,
        // so the screen follows preloading progress.
        SplashScreen(
            preloadingUIState = splashUiState.value.preloadingUIState,
            onIntent = onIntent
        )
    }
}
