/*
 * Enter transition for the profile graph. When the entry being shown has the route
 * "profile?tabToShow={tabToShow}", it slides in with SlideDirection.Left over a 700 ms tween; for
 * any other target it returns null.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

@OptIn(ExperimentalAnimationApi::class)
class ProfileGraphEnterTransition : (AnimatedContentScope<*>) -> EnterTransition? {
    override fun invoke(scope: AnimatedContentScope<*>): EnterTransition? {
        // targetState is cast to NavBackStackEntry, and the route is compared exactly, placeholder
        // included.
        return if ((scope.targetState as NavBackStackEntry).destination.route == "profile?tabToShow={tabToShow}") {
            scope.slideIntoContainer(AnimatedContentScope.SlideDirection.Left, animationSpec = tween(700))
        } else {
            null
        }
    }
}
