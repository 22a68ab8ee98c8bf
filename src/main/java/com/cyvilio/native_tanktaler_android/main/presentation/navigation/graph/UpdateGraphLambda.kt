/*
 * A destination whose only job is to redirect once to the force-update screen when it enters
 * composition.
 */
package com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry

internal val UpdateGraphLambda: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
    with(LocalContext.current) {
        LaunchedEffect(key1 = true) {
            // this@with is the composition's context, not the effect's coroutine scope.
            redirectToForceUpdate(this@with)
        }
    }
}
