/*
 * Exit transition for the profile graph. When the entry being left has the route
 * "profile?tabToShow={tabToShow}", it slides out with SlideDirection.Right over a 700 ms tween;
 * for any other start it returns null.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

@OptIn(ExperimentalAnimationApi::class)
class ProfileGraphExitTransition : (AnimatedContentScope<*>) -> ExitTransition? {
    override fun invoke(scope: AnimatedContentScope<*>): ExitTransition? {
        // initialState is cast to NavBackStackEntry, and the route must match exactly, placeholder
        // text included.
        return if ((scope.initialState as NavBackStackEntry).destination.route == "profile?tabToShow={tabToShow}") {
            scope.slideOutOfContainer(AnimatedContentScope.SlideDirection.Right, animationSpec = tween(700))
        } else {
            null
        }
    }
}
