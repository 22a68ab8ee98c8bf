/*
 * Enter transition with the same route check and result as SettingsOverviewEnterTransition: it
 * returns scope.h with a 700 millisecond tween for "profile/settings/overview" and null for any
 * other route.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object SettingsOverviewEnterTransitionAlt : (AnimatedContentScope<NavBackStackEntry>) -> Any? {

    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): Any? {
        return if (scope.b().b.B == "profile/settings/overview") scope.h(animationSpec = tween(durationMillis = 700)) else {
            null
        }
    }
}
