/*
 * Actions the splash screen reports: entering, leaving composition, and retry.
 */
package com.cyvilio.native_tanktaler_android.splash.presentation.intent

sealed class SplashIntent {
    data object OnLaunch : SplashIntent()
    data object OnDispose : SplashIntent()
    data object OnRetry : SplashIntent()
}
