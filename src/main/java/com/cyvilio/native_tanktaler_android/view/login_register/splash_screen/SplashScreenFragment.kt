/*
 * Runs the splash screen logic once, on the first resume. If a sponsor logo URL is configured, it
 * shows the logo, slides it up, loads it with Picasso and navigates to main when the title
 * animation finishes. Otherwise it resumes authentication and posts a login state to the
 * activity-scoped LoginViewModel.
 */
package com.cyvilio.native_tanktaler_android.view.login_register.splash_screen

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.jakewharton.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.extensions.addRoundedCornersFromDimension
import com.cyvilio.native_tanktaler_android.util.functions.animateView
import com.cyvilio.native_tanktaler_android.view.login_register.SplashScreenRepository
import com.cyvilio.native_tanktaler_android.view.login_register.login.LoginState
import com.cyvilio.native_tanktaler_android.view.login_register.login.LoginViewModel
import kotlinx.android.synthetic.main.fragment_splash_screen.*

class SplashScreenFragment : Fragment(R.layout.fragment_splash_screen) {

    // Set on the first resume, so later resumes return early and the splash sequence never repeats
    // for this fragment instance.
    private var animationStarted = false

    // Scoped to the activity, so states posted here reach every fragment sharing that activity's
    // LoginViewModel.
    private val viewModel by lazy {
        val activity = requireActivity()
        ViewModelProvider(activity.viewModelStore, activity.defaultViewModelProviderFactory).get(LoginViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()

        if (animationStarted) return
        animationStarted = true
        // A null default means no logo is configured, which selects the else branch below.
        val logo = SplashScreenRepository.getCurrentThingCustomizationProperty<String?>(null) { it.logoUrl }

        if (logo != null) {
            splashScreenLogoImage.visibility = View.VISIBLE
            splashScreenSponsorLogoImage.visibility = View.VISIBLE

            val transitionForLogo = AutoTransition()
            transitionForLogo.duration = 500L
            transitionForLogo.interpolator = AccelerateDecelerateInterpolator()

            // This branch does not check login state. Navigation to main happens only in the title
            // animation's callback.
            splashScreenTitle.animateView(500L, 500L) { viewModel.navigateToMain() }

            // This must come before the ConstraintSet change, so the bias change animates over the
            // 500 ms transition.
            TransitionManager.beginDelayedTransition(splashScreen, transitionForLogo)

            // Moves the logo up into its final position
            ConstraintSet().apply {
                clone(splashScreen)
                setVerticalBias(R.id.splashScreenSponsorLogoImage, 0.25f)
            }.also {
                it.applyTo(splashScreen)
                splashScreen.setConstraintSet(null)
            }

            // The -1 fallback, as an ARGB int (0xFFFFFFFF), is opaque white.
            val logoBackgroundColor = SplashScreenRepository.getCurrentThingCustomizationProperty(-1) { it.logoBackgroundColor }
            splashScreenSponsorLogoImage.apply {
                addRoundedCornersFromDimension(R.dimen.splash_sponsor_logo_rounded_corner)
                setBackgroundColor(logoBackgroundColor)}

            // A new Picasso instance is built on each call. Its downloader's cache is 5242880
            // bytes (5 MiB).
            Picasso.Builder(context)
                .downloader(OkHttp3Downloader(context, 5242880L))
                .build()
                .load(logo)
                .into(splashScreenSponsorLogoImage, null)
        }
        else {
            splashScreenSponsorLogoImage.visibility = View.GONE
            val state = Core.instance.state
            // This runs before loggedIn and needRegistrationFinisher are read, so both reflect the
            // resumed session.
            state.resumeAuthentication()

            if (state.loggedIn) {
                if (state.needRegistrationFinisher) {
                    // postValue delivers on the main thread later, not immediately.
                    viewModel.mutableState.postValue(LoginState.ChangeTemporaryPassword)
                } else {
                    viewModel.navigateToMain()
                }
            } else {
                viewModel.mutableState.postValue(LoginState.UserLoggedOut)
            }
        }
    }
}
