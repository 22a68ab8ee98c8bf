/*
 * Shows the system splash screen, then either sends the user to a forced-update screen or hosts a
 * Compose navigation graph driven by SplashViewModel. If the remotely configured minimum version
 * is above the fixed threshold, ForceUpdateActivity starts and this activity ends. Otherwise the
 * view model's uiState carries a one-shot navigation event. NavigationEventEffect reacts to it in
 * one of two ways: it launches MainActivity and finishes, or it moves the in-activity graph to an
 * onboarding step route.
 */
package com.cyvilio.native_tanktaler_android.splash.presentation

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.phrase.android.sdk.renderPhrase
import com.cyvilio.native_tanktaler_android.core.common.firebase.FirebaseFeatureFlagsProvider
import com.cyvilio.native_tanktaler_android.core.presentation.BaseSplashActivity
import com.cyvilio.native_tanktaler_android.feature.force_update.ForceUpdateActivity
import com.cyvilio.native_tanktaler_android.main.common.navigation.OnboardingFeature
import com.cyvilio.native_tanktaler_android.main.common.state_event.NavigationEventEffect
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.cyvilio.native_tanktaler_android.splash.presentation.event.SplashNavigationEvent
import com.cyvilio.native_tanktaler_android.splash.presentation.screen.SplashViewModel
import com.cyvilio.ui_library.compose.theme.ModernThemeOverlay
import org.koin.androidx.compose.koinViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : BaseSplashActivity() {

    private val viewModel: SplashViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen has to run before super.onCreate, and the false condition releases
        // the splash on the first drawn frame.
        val splashScreen = installSplashScreen()
        splashScreen.setKeepOnScreenCondition { false }
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        // Firebase returns 0 for a missing long key, so without a configured value the check below
        // fails and normal startup continues.
        val remoteConfig = FirebaseFeatureFlagsProvider.firebaseRemoteConfig
        // Versions below the remotely configured minimum must update first
        if (remoteConfig.getLong("min_required_app_version") > 210521467L) {
            val intent = Intent(this@SplashActivity, ForceUpdateActivity::class.java)
            startActivity(intent)
            // Finishing keeps this splash out of the back stack, so Back from the update screen
            // cannot return here.
            finish()
        } else {
            // Any data URI on the launching intent, such as a deep link, marks onboarding as
            // skipped; a plain launcher start leaves it false.
            viewModel.onboardingSkipped = this.intent.dataString != null

            setContent {
                val viewModel: SplashViewModel = koinViewModel()
                val uiState = viewModel.uiState.collectAsStateWithLifecycle()
                val navController = rememberNavController()

                renderPhrase(false) {
                    ModernThemeOverlay(false) {
                        NavHost(
                            navController = navController,
                            startDestination = "splash",
                            builder = SplashActivityNavHost(
                                state = uiState,
                                navController = navController,
                                activity = this@SplashActivity,
                                viewModel = viewModel,
                            ),
                        )
                    }
                }

                NavigationEventEffect(
                    event = uiState.value.processNavigationEvent,
                    onConsumed = viewModel::onNavigationToMainEventHandled,
                    action = { event ->
                        when (event) {
                            SplashNavigationEvent.Main -> openMainActivity(getDeepLinkUri())

                            is SplashNavigationEvent.Onboarding -> {
                                val currentStepRoute = OnboardingFeature.Step.stepRoute(event.stepType)

                                // launchSingleTop stops a repeated event from stacking a second
                                // copy of the same step route on top of itself.
                                navController.navigate(currentStepRoute) { launchSingleTop = true }
                            }
                        }
                    },
                )
            }
        }
    }

    override fun openMainActivity(deepLink: String?) {
        val mainActivity = Intent(this, MainActivity::class.java)
        val bundle = Bundle()
        bundle.putString("deepLink", deepLink)
        // The push payload is added only when one exists, while deepLink is always put, even as
        // null.
        getPushMessageJson()?.let { bundle.putString("pushMessageData", it) }
        // If MainActivity already sits in the task, the activities above it are cleared instead of
        // a new copy being stacked.
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mainActivity.putExtras(bundle)
        startActivity(
            mainActivity,
            ActivityOptions.makeCustomAnimation(this, defaultIndex, defaultIndex).toBundle(),
        )
        finish()
    }

    companion object {
        private const val defaultIndex = 0
    }
}
