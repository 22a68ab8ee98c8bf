package com.cyvilio.native_tanktaler_android.main.presentation.utils

import android.view.Window
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

/**
 * Keeps the screen on while in composition and clears the
 * [android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON] flag when leaving it.
 */
@Composable
fun KeepScreenOn(window: Window) {
    // Keyed on window: if it changes, the old window's flag is cleared before the new window gets
    // it.
    DisposableEffect(key1 = window) {
        window.addFlags(FLAG_KEEP_SCREEN_ON)
        onDispose {
            window.clearFlags(FLAG_KEEP_SCREEN_ON)
        }
    }
}
