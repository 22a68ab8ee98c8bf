/*
 * Runs the onboarding flow: it reads the starting step and an optional redirect target from the
 * launching intent and builds a Compose navigation host. The host's "onboarding" graph receives
 * those values along with this activity. The whole composition sits inside Phrase rendering and
 * the theme overlay.
 */
package com.cyvilio.native_tanktaler_android.feature.onboarding.presentation

import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.phrase.android.sdk.Phrase
import com.phrase.android.sdk.renderPhrase
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.model.OnboardingStepType
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.navigation.graph.onboardingGraph
import com.cyvilio.ui_library.compose.theme.ModernThemeOverlay

class OnboardingActivity : AppCompatActivity() {
    /**
     * Wraps the default AppCompat delegate in Phrase's, so this activity's string lookups go
     * through the Phrase SDK.
     */
    override fun getDelegate(): AppCompatDelegate = Phrase.getOrCreateDelegate(this, super.getDelegate())

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // API 33 added the typed overload; older releases use the untyped call plus a cast, where
        // an absent extra fails at the cast.
        val step: OnboardingStepType? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getSerializableExtra("param_onboarding_step", OnboardingStepType::class.java)
        else
            intent.getSerializableExtra("param_onboarding_step") as OnboardingStepType
        // May be null when the caller sets no redirect; it is passed on unchanged.
        val redirectTo = intent.getStringExtra("redirect_to")

        // Throws IllegalStateException when no step was supplied, and smart-casts step to non-null
        // for the graph below.
        checkNotNull(step)

        setContent {
            val navController = rememberNavController()

            renderPhrase(false) {
                ModernThemeOverlay(false) {
                    // This route must match the one that onboardingGraph registers, or the host
                    // has no start screen.
                    NavHost(navController = navController, startDestination = "onboarding") {
                        onboardingGraph(
                            navController = navController,
                            step = step,
                            activity = this@OnboardingActivity,
                            redirectTo = redirectTo,
                        )
                    }
                }
            }
        }
    }
}
