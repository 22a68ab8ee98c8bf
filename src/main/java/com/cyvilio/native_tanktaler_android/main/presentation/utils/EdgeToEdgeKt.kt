/*
 * Edge-to-edge helpers: a composable that turns on the shared app state's modern-theme flag while
 * it is in composition, and a function that enables edge-to-edge drawing with transparent status
 * bars.
 */
package com.cyvilio.native_tanktaler_android.main.presentation.utils

import android.graphics.Color
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cyvilio.native_tanktaler_android.main.presentation.screen.MainViewModel
import kotlinx.coroutines.flow.update

/** Turns the app state's modern-theme flag on and restores the previous one when leaving composition. */
@Composable
fun useModernEdgeToEdge(mainViewModel: MainViewModel) {
    val appState by mainViewModel.appState.collectAsStateWithLifecycle()
    DisposableEffect(key1 = Unit) {
        // Read once when the effect starts, because the Unit key keeps the effect from restarting;
        // onDispose restores this value even if the flag changed in between.
        val previousState = appState.useModernTheme
        mainViewModel.mutableAppState.update {
            it.copy(useModernTheme = true)
        }
        onDispose {
            mainViewModel.mutableAppState.update {
                it.copy(useModernTheme = previousState)
            }
        }
    }
}

/** Calls [enableEdgeToEdge] on [activity]. */
fun enableEdgeToEdge(activity: ComponentActivity) {
    // SystemBarStyle.auto picks light or dark status bar icons from the system theme, and both
    // scrims are transparent here.
    activity.enableEdgeToEdge(statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT))
}
