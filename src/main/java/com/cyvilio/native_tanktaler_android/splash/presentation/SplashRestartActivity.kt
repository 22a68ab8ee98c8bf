/*
 * Restarts the app through a splash screen. On creation it checks a remote minimum-version value
 * and either hands off to the force-update screen or renders the splash and onboarding graphs in a
 * NavHost. The view model's UI state drives both the splash screen and a one-shot navigation
 * event. That event either opens the main activity with the deep link and any push payload, or
 * moves to an onboarding step. Leaving for the main activity or for force update finishes this
 * activity, so it does not stay on the back stack.
 */
package com.cyvilio.native_tanktaler_android.splash.presentation

import com.phrase.android.sdk.renderPhrase
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.phrase.android.sdk.Phrase
import com.cyvilio.native_tanktaler_android.core.common.firebase.FirebaseFeatureFlagsProvider
import com.cyvilio.native_tanktaler_android.core.presentation.BaseSplashActivity
import com.cyvilio.native_tanktaler_android.feature.force_update.ForceUpdateActivity
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.navigation.graph.addOnboardingGraph
import com.cyvilio.native_tanktaler_android.main.common.navigation.OnboardingFeature
import com.cyvilio.native_tanktaler_android.main.common.state_event.NavigationEventEffect
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.cyvilio.native_tanktaler_android.splash.presentation.event.SplashNavigationEvent
import com.cyvilio.native_tanktaler_android.splash.presentation.navigation.graph.addSplashGraph
import com.cyvilio.native_tanktaler_android.splash.presentation.screen.SplashViewModel
import com.cyvilio.ui_library.compose.theme.MobileAppTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashRestartActivity : BaseSplashActivity() {

    private val viewModel by viewModel<SplashViewModel>()

    /**
     * This overrides the base-class hook, so a main-app exit triggered by the base class is built
     * the same way as the view model's Main event.
     */
    override fun openMainActivity(deepLink: String?) = navigateToMain(deepLink)

    /**
     * The deep link is stored even when it is null. The push message JSON is added only when one
     * exists, so otherwise the extras have no pushMessageData key.
     */
    private fun navigateToMain(deepLink: String?) {
        Intent(this, MainActivity::class.java).apply {
            val bundle = Bundle()
            bundle.putString("deepLink", deepLink)
            getPushMessageJson()?.let { bundle.putString("pushMessageData", it) }
            // If a MainActivity is already in the task, the activities above it are cleared
            // instead of a second copy being stacked on top.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtras(bundle)
        }.also { intent ->
            ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle().let { animation ->
                startActivity(intent, animation)
                // Animation resource ids of 0 give a transition with no enter or exit animation.
                // Finishing right after startActivity removes the splash from the back stack.
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // A key that is missing from Firebase Remote Config reads as 0 through getLong, so an
        // absent value never forces an update.
        val remoteConfig = FirebaseFeatureFlagsProvider.firebaseRemoteConfig
        // Force an update when this build is older than the remotely required minimum version
        if (remoteConfig.getLong("min_required_app_version") > 210521467L) {
            val intent = Intent(this, ForceUpdateActivity::class.java)
            startActivity(intent)
            // On this path setContent is never called, so this activity renders nothing before it
            // closes.
            finish()
        } else {
            setContent {
                // Collecting with the lifecycle pauses updates while the activity is below
                // STARTED, so navigation events are not acted on in the background.
                val state = viewModel.uiState.collectAsStateWithLifecycle()
                val navController = rememberNavController()
                renderPhrase {
                    MobileAppTheme {
                        NavHost(navController, startDestination = "splash") {
                            addSplashGraph(state, viewModel::onIntent)
                            addOnboardingGraph(
                                navController = navController,
                                onMainApp = { onFinishOnboardingStep() },
                                onLogin = { onClickSkipOnboardingStep() },
                                onRegister = { onClickRegisterOnboardingStep() },
                            )
                        }
                    }
                }
                // The current navigation event is passed with the view model's handled callback,
                // which is the hook for clearing it once it has been processed.
                NavigationEventEffect(
                    event = state.value.processNavigationEvent,
                    onConsumed = viewModel::onNavigationToMainEventHandled
                ) { event ->
                    when (event) {
                        // Main leaves through navigateToMain with the base class's deep link,
                        // which also finishes this activity.
                        SplashNavigationEvent.Main -> navigateToMain(deepLink = getDeepLinkUri())
                        is SplashNavigationEvent.Onboarding -> navController.navigate(route = OnboardingFeature.Step.stepRoute(event.stepType)) {
                            // launchSingleTop stops a repeated Onboarding event for the same route
                            // from pushing a duplicate step onto the back stack.
                            launchSingleTop = true
                        }
                    }
                }
            }
        }
    }
}
