/*
 * Packages the splash and onboarding navigation graphs as a function object that a NavHost builder
 * can invoke. It registers the splash graph first and then the onboarding graph on the same
 * builder. Splash state and intents go to the view model, and onboarding exits go to the
 * activity's handlers.
 */
package com.cyvilio.native_tanktaler_android.splash.presentation

import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.navigation.graph.addOnboardingGraph
import com.cyvilio.native_tanktaler_android.splash.presentation.navigation.graph.addSplashGraph
import com.cyvilio.native_tanktaler_android.splash.presentation.screen.SplashViewModel
import com.cyvilio.native_tanktaler_android.splash.presentation.state.SplashUiState

/**
 * Because the class implements the function type, an instance can be passed directly wherever a
 * NavHost expects its builder lambda.
 */
class SplashActivityNavHost(
    private val state : State<SplashUiState>,
    private val navController : NavHostController,
    private val activity: SplashActivity,
    private val viewModel : SplashViewModel
) : (NavGraphBuilder) -> Unit {

    override fun invoke(builder: NavGraphBuilder) {
        with(builder) {
            addSplashGraph(
                splashUiState = state,
                onIntent = viewModel::onIntent,
            )

            // Onboarding receives the controller so it can move between its own steps. Its three
            // exits are bound method references to this specific activity instance.
            addOnboardingGraph(
                navController = navController,
                onMainApp = activity::onFinishOnboardingStep,
                onLogin = activity::onClickSkipOnboardingStep,
                onRegister = activity::onClickRegisterOnboardingStep,
            )
        }
    }
}
