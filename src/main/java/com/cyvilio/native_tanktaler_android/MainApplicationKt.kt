@file:JvmName("MainApplicationKt")

package com.cyvilio.native_tanktaler_android

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * Simple helper to get [MainApplication] in [Composable] functions
 *
 * @return the [MainApplication] instance
 */
@Composable
internal fun rememberMainApplication(): MainApplication {
    val context = LocalContext.current.applicationContext

    // Keyed on the context, so the cast runs again only if the application context changes.
    val application = remember(context) {
        // Throws ClassCastException when the application context is not a MainApplication.
        context as MainApplication
    }

    return application
}
