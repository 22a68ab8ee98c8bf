/*
 * Registers every login and register destination, plus a loading dialog and an error dialog, on a
 * NavGraphBuilder. It passes the activity, its view model and the prefilled credentials into the
 * screens. Because the class is a (NavGraphBuilder) -> Unit function object, it can be passed
 * wherever a graph-building lambda is expected. Routes match by string, so any navigation call
 * elsewhere, such as navigateTo("dialog/loading"), must use exactly these patterns. Only the
 * create and reset screens define custom transitions; the other destinations keep the host's
 * defaults.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navArgument
import com.cyvilio.ui_library.compose.RydLoadingDialog

class NavHostGraphBuilder(
    private val activity: LoginRegisterActivity,
    private val prefilledMail: String?,
    private val prefilledPassword: String?,
) : (NavGraphBuilder) -> Unit {
    override fun invoke(builder: NavGraphBuilder) {
        // Both query arguments are nullable strings, so the finish route still matches when either
        // one is missing, and the missing value arrives as null.
        builder.composable(
            route = "login_register/finish?redirectToOnboardingStep={redirectToOnboardingStep}&redirectTo={redirectTo}",
            arguments = listOf(
                navArgument("redirectToOnboardingStep") {
                    type = NavType.StringType
                    nullable = true
                },
                navArgument("redirectTo") {
                    type = NavType.StringType
                    nullable = true
                }
            )
        ) {
            FinishScreen(activity)
        }

        // The view model is read once while the graph is built, so every destination below
        // captures the same instance.
        val viewModel = activity.viewModel

        // The screen takes its prefilled mail and password from this builder's constructor, not
        // from the route's arguments.
        builder.composable(
            route = "login_register?tabToShow={tabToShow}&prefilledMail={prefilledMail}&prefilledPassword={prefilledPassword}",
            arguments = listOf(
                navArgument("tabToShow") {
                    type = NavType.StringType
                    nullable = true
                },
                navArgument("prefilledMail") {
                    type = NavType.StringType
                    nullable = true
                }
            )
        ) {
            LoginRegisterScreen(
                activity,
                prefilledPassword,
                prefilledMail,
                viewModel
            )
        }

        // On enter the screen slides in from the start edge while fading up from 0.3 alpha; on
        // exit it slides out toward the start while fading to 0.3. Both use the activity's shared
        // transition duration.
        builder.composable(
            route = "login_register/create?countryCode={countryCode}&isConsentMail={isConsentMail}&isConsentPush={isConsentPush}",
            enterTransition = {
                slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start) +
                        fadeIn(
                            initialAlpha = 0.3f,
                            animationSpec = tween(durationMillis = LoginRegisterActivity.transitionDurationMillis)
                        )
            },
            exitTransition = {
                slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start) +
                        fadeOut(
                            targetAlpha = 0.3f,
                            animationSpec = tween(durationMillis = LoginRegisterActivity.transitionDurationMillis)
                        )
            }
        ) {
            CreateAccountScreen(activity, viewModel)
        }

        // The {email} segment must be present for this route to match, although the screen itself
        // receives only the view model.
        builder.composable(route = "login_register/create/success/{email}") {
            CreateAccountSuccessScreen(viewModel)
        }

        // Uses the same slide-and-fade enter and exit transitions as the create screen.
        builder.composable(
            route = "login_register/reset",
            enterTransition = {
                slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start) +
                        fadeIn(
                            initialAlpha = 0.3f,
                            animationSpec = tween(durationMillis = LoginRegisterActivity.transitionDurationMillis)
                        )
            },
            exitTransition = {
                slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start) +
                        fadeOut(
                            targetAlpha = 0.3f,
                            animationSpec = tween(durationMillis = LoginRegisterActivity.transitionDurationMillis)
                        )
            }
        ) {
            ResetPasswordScreen(viewModel)
        }

        builder.composable(route = "login_register/reset/success") {
            ResetPasswordSuccessScreen(viewModel)
        }

        builder.composable(route = "change_password") {
            ChangePasswordScreen(activity)
        }

        builder.composable(route = "amazonWebLogin?action={action}") {
            AmazonWebLoginScreen(activity, viewModel)
        }

        // Shown as a dialog on top of the current destination; the empty lambda passed to
        // RydLoadingDialog does nothing.
        builder.dialog(route = "dialog/loading") {
            RydLoadingDialog {}
        }

        // The error arrives as a single encoded path segment, built by
        // DialogFeature.Error.dialogRoute.
        builder.dialog(route = "dialog/error/{loginRegisterError}") {
            ErrorDialog(activity)
        }
    }
}
